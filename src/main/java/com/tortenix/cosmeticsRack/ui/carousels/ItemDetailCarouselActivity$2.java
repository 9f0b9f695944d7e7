package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailBaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

/** Add to Wishlist
 *
 */
public class ItemDetailCarouselActivity$2 extends SafeAsyncTask {
    final ItemDetailCarouselActivity activity;
    final Integer itemId;
    final ItemDetailBaseFragment fragment;

    public ItemDetailCarouselActivity$2(ItemDetailCarouselActivity activity, Integer itemId, ItemDetailBaseFragment fragment) {
        this.activity = activity;
        this.itemId = itemId;
        this.fragment = fragment;
    }

    @Override
    public Object call()
            throws Exception {
        // postResponse is shared with the other action tasks and is cleared before each call.
        this.activity.postResponse = null;
        this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).addItemtoWishlist(this.itemId);
        return this.activity.postResponse != null;
    }

    @Override
    public final void onSuccess(Object paramObject)
            throws Exception {
        // Code 1 means the item is now on the wishlist; any other code is shown to the user as
        // removed.
        if (this.activity.postResponse.getResponseCode().intValue() == 1) {
            this.activity.item.setWishlistBoolean(true);
            Toaster.showShort(this.activity, Integer.valueOf(R.string.str_added_wantlist));
        } else {
            this.activity.item.setWishlistBoolean(false);
            Toaster.showShort(this.activity, Integer.valueOf(R.string.str_removed_wantlist));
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
