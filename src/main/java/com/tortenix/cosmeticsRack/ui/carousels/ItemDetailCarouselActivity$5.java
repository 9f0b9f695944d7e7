package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailBaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

/**
 * Own Count
 *
 */
public class ItemDetailCarouselActivity$5 extends SafeAsyncTask {
    final ItemDetailCarouselActivity activity;
    final Integer itemId;
    final Integer count;
    final ItemDetailBaseFragment fragment;

    public ItemDetailCarouselActivity$5(ItemDetailCarouselActivity activity, Integer itemId, Integer count, ItemDetailBaseFragment fragment) {
        this.activity = activity;
        this.itemId = itemId;
        this.count = count;
        this.fragment = fragment;
    }

    @Override
    public Object call()
            throws Exception {
        this.activity.postResponse = null;
        this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).setOwnCount(this.itemId, this.count);
        return this.activity.postResponse != null;
    }

    @Override
    public final void onSuccess(Object paramObject)
            throws Exception {
        // The fragment shows the count that was sent. The response code is not read, so any
        // success callback updates it.
        this.fragment.updateOwnCount(this.count);
        this.activity.getItemDetailsTask();
        Toaster.showShort(this.activity, R.string.str_own_count_set);
    }

    @Override
    protected final void onException(Exception paramException)
            throws RuntimeException {
        // Failures are only reported; the fragment keeps its old count.
        ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), paramException);
    }

    @Override
    protected final void onFinally()
            throws RuntimeException {
        // Runs after both success and failure, so postAction is always reset to null.
        this.activity.hideProgress();
        this.activity.postAction = null;
    }
}
