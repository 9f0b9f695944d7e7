package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailBaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

/**
 * Purchase Date
 *
 */
public class ItemDetailCarouselActivity$4 extends SafeAsyncTask {
    final ItemDetailCarouselActivity activity;
    final Integer itemId;
    final Integer timestamp;
    final ItemDetailBaseFragment fragment;

    public ItemDetailCarouselActivity$4(ItemDetailCarouselActivity activity, Integer itemId, Integer timestamp, ItemDetailBaseFragment fragment) {
        this.activity = activity;
        this.itemId = itemId;
        this.timestamp = timestamp;
        this.fragment = fragment;
    }

    @Override
    public Object call()
            throws Exception {
        this.activity.postResponse = null;
        this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).setPurchaseDate(this.itemId, this.timestamp);
        return this.activity.postResponse != null;
    }

    @Override
    public final void onSuccess(Object paramObject)
            throws Exception {
        // The fragment shows the timestamp that was sent. The response code is not read here, so
        // any success callback updates the date.
        this.fragment.updatePurchaseDate(this.timestamp);
        // The refetch runs in the background, and the toast appears before it completes.
        this.activity.getItemDetailsTask();
        Toaster.showShort(this.activity, R.string.str_date_set);
    }

    @Override
    protected final void onException(Exception paramException)
            throws RuntimeException {
        // Failures are only reported; the fragment keeps its old date and no toast is shown.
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
