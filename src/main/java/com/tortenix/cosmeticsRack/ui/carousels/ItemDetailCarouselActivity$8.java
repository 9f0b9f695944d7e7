package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

/**
 * Note
 *
 */
public class ItemDetailCarouselActivity$8 extends SafeAsyncTask {
    final ItemDetailCarouselActivity activity;
    final Integer itemId;
    final String note;

    public ItemDetailCarouselActivity$8(ItemDetailCarouselActivity activity, Integer itemId, String note) {
        this.activity = activity;
        this.itemId = itemId;
        this.note = note;
    }

    @Override
    public Object call()
            throws Exception {
        // Writes the shared postResponse field that onSuccess reads.
        this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).setNote(this.itemId, this.note);
        return this.activity.postResponse != null;
    }

    @Override
    public final void onSuccess(Object paramObject)
            throws Exception {
        // Code 0 shows the server's own message instead of the success string; any other code
        // counts as success.
        if (this.activity.postResponse.getResponseCode().intValue() == 0)
            Toaster.showShort(this.activity, this.activity.postResponse.getResponseMessage());
        else
            Toaster.showShort(this.activity, R.string.str_add_note_success);
        // The refetch runs on both branches.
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
