package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailBaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

/**
 * Rating
 *
 */
public class ItemDetailCarouselActivity$7 extends SafeAsyncTask
{
  final ItemDetailCarouselActivity activity;
  final Integer itemId;
  final Float ratingOne;
  final Float ratingTwo;
  final ItemDetailBaseFragment fragment;

  public ItemDetailCarouselActivity$7(ItemDetailCarouselActivity activity, Integer itemId, Float ratingOne, Float ratingTwo, ItemDetailBaseFragment fragment)
  {
    this.activity = activity;
    this.itemId = itemId;
    this.ratingOne = ratingOne;
    this.ratingTwo = ratingTwo;
    this.fragment = fragment;
  }

  @Override
  public Object call()
    throws Exception
  {
    this.activity.postRating = null;
    // Uses postRating, a separate field from postResponse, because the rating reply carries values
    // and counts.
    this.activity.postRating = APIService.getTokenService(this.activity, this.activity.apiKey).setRating(this.itemId, this.ratingOne, this.ratingTwo);
    return this.activity.postRating != null;
  }

  @Override
  public final void onSuccess(Object paramObject)
    throws Exception
  {
    // The fragment shows the values and counts returned by the server, not ratingOne and ratingTwo
    // as they were submitted.
    this.fragment.setRated(this.activity.postRating.getRatingValueOne(), this.activity.postRating.getRatingValueTwo(), this.activity.postRating.getRatingCountOne(), this.activity.postRating.getRatingCountTwo());
    Toaster.showShort(this.activity, R.string.str_rating_set);
    this.activity.getItemDetailsTask();
  }

  @Override
  protected final void onException(Exception paramException)
    throws RuntimeException
  {
    // Failures are only reported, and the fragment keeps its old rating.
    ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), paramException);
  }

  @Override
  protected final void onFinally()
    throws RuntimeException
  {
    // Runs after both success and failure, so postAction is always reset to null.
    this.activity.hideProgress();
    this.activity.postAction = null;
  }
}
