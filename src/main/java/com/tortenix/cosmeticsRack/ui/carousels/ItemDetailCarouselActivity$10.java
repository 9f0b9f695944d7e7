package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailBaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for marking the item as a duplicate. It writes to the activity's current item.
 */
public class ItemDetailCarouselActivity$10 implements Callback<PostResponse> {
    final ItemDetailCarouselActivity activity;
    final ItemDetailBaseFragment fragment;

    public ItemDetailCarouselActivity$10(ItemDetailCarouselActivity activity, ItemDetailBaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void failure(RetrofitError paramRetrofitError) {
        // A network or conversion failure is only reported, with no refetch and no message.
        ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), paramRetrofitError);
    }

    @Override
    public void success(PostResponse paramPostResponse, Response paramResponse) {
        // This endpoint signals success with 200, not the 1 used by the task classes.
        if (paramPostResponse.getResponseCode().intValue() == 200) {
            Toaster.showShort(this.activity, paramPostResponse.getResponseMessage());
            this.activity.item.setDuplicate(1);
            this.fragment.setDuplicate();
        } else {
            Toaster.showError(this.activity, paramPostResponse.getResponseMessage());
        }
        // The refetch runs on both branches, but not after a failure.
        this.activity.getItemDetailsTask();
    }
}
