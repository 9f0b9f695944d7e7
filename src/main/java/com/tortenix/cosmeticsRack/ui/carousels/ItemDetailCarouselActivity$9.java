package com.tortenix.cosmeticsRack.ui.carousels;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailBaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

/**Item Last Worn
 *
 */
public class ItemDetailCarouselActivity$9 extends SafeAsyncTask {
 final ItemDetailCarouselActivity activity;
 final Integer itemId;
 final Integer timestamp;
 final ItemDetailBaseFragment fragment;

 public ItemDetailCarouselActivity$9(ItemDetailCarouselActivity activity, Integer itemId, Integer timestamp, ItemDetailBaseFragment fragment)
 {
  this.activity = activity;
  this.itemId = itemId;
  this.timestamp = timestamp;
  this.fragment = fragment;
 }

 @Override
 public Object call()
         throws Exception
 {
  // Writes the shared postResponse field that onSuccess reads.
  this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).setItemLastWorn(this.itemId, this.timestamp);
  return this.activity.postResponse != null;
 }

 @Override
 public final void onSuccess(Object paramObject)
         throws Exception
 {
  // On code 0, only the server message is shown and the fragment keeps its old date. Any other
  // code updates the fragment with the timestamp that was sent.
  if (this.activity.postResponse.getResponseCode().intValue() == 0)
  {
   Toaster.showShort(this.activity, this.activity.postResponse.getResponseMessage());
  }
  else
  {
   Toaster.showShort(this.activity, R.string.str_last_worn_set);
   this.fragment.updateItemLastWorn(this.timestamp);
  }
  // The refetch runs on both branches.
  this.activity.getItemDetailsTask();
 }

 @Override
 protected final void onException(Exception paramException)
         throws RuntimeException
 {
  // Failures are only reported; no toast is shown.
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
