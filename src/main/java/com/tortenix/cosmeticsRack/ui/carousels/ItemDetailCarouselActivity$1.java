package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailBaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

/**Add to Rack
 *
 */
public class ItemDetailCarouselActivity$1 extends SafeAsyncTask {
    final ItemDetailCarouselActivity activity;
    final Integer itemId;
    final ItemDetailBaseFragment fragment;

    public ItemDetailCarouselActivity$1(ItemDetailCarouselActivity activity, Integer itemId, ItemDetailBaseFragment fragment) {
        this.activity = activity;
        this.itemId = itemId;
        this.fragment = fragment;
    }

    @Override
    public Object call()
            throws Exception {
        // postResponse is shared with the other action tasks and is cleared before each call.
        this.activity.postResponse = null;
        this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).addItemtoRack(this.itemId);
        return this.activity.postResponse != null;
    }

    @Override
    public final void onSuccess(Object paramObject)
            throws Exception {
        // Code 1 means the item is now on the rack; any other code is shown to the user as
        // removed.
        if (this.activity.postResponse.getResponseCode().intValue() == 1) {
            this.activity.item.setRackBoolean(true);
            Toaster.showShort(this.activity, Integer.valueOf(R.string.str_item_added));
        } else {
            this.activity.item.setRackBoolean(false);
            Toaster.showShort(this.activity, Integer.valueOf(R.string.str_item_removed));
        }
        // The fragment redraws at once from the local flag, and the refetch then replaces item
        // with server data.
        this.fragment.refreshLayout();
        this.activity.getItemDetailsTask();
    }

    @Override
    protected final void onException(Exception paramException)
            throws RuntimeException {
        // Failures are only reported; no toast is shown.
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
