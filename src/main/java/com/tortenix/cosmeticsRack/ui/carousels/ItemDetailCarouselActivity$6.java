package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

/**
 * Comment
 *
 */
public class ItemDetailCarouselActivity$6 extends SafeAsyncTask {
    final ItemDetailCarouselActivity activity;
    final Integer itemId;
    final String comment;

    public ItemDetailCarouselActivity$6(ItemDetailCarouselActivity activity, Integer itemId, String comment) {
        this.activity = activity;
        this.itemId = itemId;
        this.comment = comment;
    }

    @Override
    public Object call()
            throws Exception {
        // Uses postComment, so posting a comment leaves the postResponse read by the other tasks
        // untouched.
        this.activity.postComment = null;
        this.activity.postComment = APIService.getTokenService(this.activity, this.activity.apiKey).setComments(this.itemId, this.comment);
        return this.activity.postComment != null;
    }

    @Override
    public final void onSuccess(Object paramObject)
            throws Exception {
        // No fragment update and no refetch happen here; only a toast confirms the comment.
        Toaster.showShort(this.activity, R.string.str_add_comment_success);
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
