/*
 * Shows one cosmetics item as a header (name, owner and want counts, image) above a tabbed pager
 * of detail pages, and runs the background calls that change the user's data for that item.
 * onCreate takes the item from the launching intent, and onResume binds the header views and calls
 * getItemDetailsTask. That task fetches the item by id and, on success, fills the header and
 * rebuilds the pager adapter. The nested tasks post one change each and write the server reply
 * into shared activity fields (postResponse, postRating, postComment). All of them except the
 * comment task end by calling getItemDetailsTask again, so the screen reloads from the server.
 */
package com.tortenix.cosmeticsRack.ui.carousels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.Constants;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.core.serializables.PostRating;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.ui.DashBoardActivity;
import com.tortenix.cosmeticsRack.ui.HomeMenuSlidingFragmentActivity;
import com.tortenix.cosmeticsRack.ui.adapters.item.ItemDetailAdapter;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailBaseFragment;
import com.tortenix.cosmeticsRack.util.DialogManager;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.astuetz.PagerSlidingTabStrip;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ItemDetailCarouselActivity extends HomeMenuSlidingFragmentActivity {

    /**
     * Item passed in the intent extras under "item_list_by_name". Only its id (for the fetch) and
     * its name (for the title) are read here. It is saved and restored under the same key across
     * state changes.
     */
    protected Item rackItem;

    /**
     * These three header views are looked up in onResume rather than bound by annotation. The
     * fetch's onSuccess writes to them, so they must be set before any fetch finishes.
     */
    protected TextView itemNameText;

    protected TextView owners;

    protected TextView wants;

    /**
     * Bound by ButterKnife. Its current page is recorded when a fetch starts and reselected once
     * the adapter has been replaced.
     */
    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.indicator)
    PagerSlidingTabStrip indicator;

    /**
     * Copies of the latest fetched values. They keep these defaults until the first fetch
     * succeeds.
     */
    protected Integer ownerCount = 0;

    protected Integer wantCount = 0;

    protected String image = null;

    protected String itemName = "None";

    /**
     * Latest item from the server. It is assigned on the background thread in call and read in
     * onSuccess. The nested tasks also flip its rack, wishlist, swaplist and duplicate flags
     * directly.
     */
    Item item;

    /**
     * Non-null only while a fetch is in flight. getItemDetailsTask starts nothing while it is set,
     * so overlapping requests collapse into one.
     */
    private SafeAsyncTask<Boolean> getItemDetails;

    /**
     * Page index recorded by the most recent getItemDetailsTask call. The running fetch reselects
     * whatever value this holds when it finishes.
     */
    public Integer pagerItem;

    /**
     * Each nested task sets this to null in onFinally, on success and failure alike.
     */
    public SafeAsyncTask<Boolean> postAction;

    /**
     * Shared reply slots. Concurrent tasks of the same kind would overwrite each other's reply
     * here.
     */
    PostResponse postResponse;

    PostRating postRating;

    PostResponse postComment;

    /**
     * Set after the first successful fetch that has both a total count and a stored app version.
     * From then on the upgrade check is skipped for the life of this instance.
     */
    private Boolean dialogShown = false;

    public Integer totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Ln.d("Starting Activity");
        // Window features have to be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_carousel);
        // If the extras are missing, rackItem stays null and getItemId throws. A bad cast also
        // throws. Either way the catch below runs.
        try {
            if (getIntent() != null && getIntent().getExtras() != null)
                rackItem = (Item) getIntent().getExtras().getSerializable("item_list_by_name");
            Ln.d("Getting item: %d", rackItem.getItemId());
            setTitle(rackItem.getItemName());
        } catch (Exception e) {
            // On any failure to read the item, the user is sent to the dashboard and this screen
            // closes without showing anything.
            Intent i = new Intent(this, DashBoardActivity.class);
            startActivity(i);
            ItemDetailCarouselActivity.this.finish();
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the item written by onSaveInstanceState, using the same key.
        rackItem = (Item) savedInstanceState.getSerializable("item_list_by_name");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every returning activity result triggers a refetch, whatever its request or result code.
        getItemDetailsTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up again on each resume so the fetch's onSuccess always writes to views of the
        // current layout.
        itemNameText = (TextView) findViewById(R.id.item_name);
        owners = (TextView) findViewById(R.id.owner_counts);
        wants = (TextView) findViewById(R.id.want_counts);
        // Pages 0 and 1 both land on page 1; page 2 or higher is kept. For example, a pager left
        // on page 0 resumes on page 1, while one on page 3 stays there.
        if (pager.getCurrentItem() < 2) {
            pager.setCurrentItem(1);
        }
        // The fetch records the current page, after the jump above, and reselects that recorded
        // page when it finishes.
        getItemDetailsTask();

    }

    public void getItemDetailsTask() {
        // Recorded before the guard, so a call that starts nothing still updates the page that the
        // in-flight fetch will reselect when it finishes.
        pagerItem = pager.getCurrentItem();

        // A second call made while a fetch is running only refreshes pagerItem and otherwise
        // returns at once.
        if (getItemDetails == null) {
            showProgress();
            getItemDetails = new SafeAsyncTask() {
                @Override
                public Object call() throws Exception {
                    // Runs off the main thread, using the apiKey inherited from the base activity.
                    // The result is true only when the server returned an item.
                    item = APIService.getTokenService(ItemDetailCarouselActivity.this, apiKey)
                            .getItemListById(rackItem.getItemId());
                    return item != null;
                }

                @Override
                public final void onSuccess(Object data) throws Exception {

                    // Null when the preference was never written; in that case the upgrade check
                    // below is skipped.
                    final String appVersion = sharedPreferences.getString("APP_VERSION", null);

                    //get item image url
                    image = item.getImage();

                    ownerCount = item.getOwnerCount();
                    wantCount = item.getWantCount();
                    itemName = item.getItemName();
                    totalCount = item.getItemCount();

                    // For example, a total above LITE_LIMIT on "APP_VERSION_FREE" shows the
                    // upgrade dialog, and a total above PRO_LIMIT on "APP_VERSION_100" shows the
                    // hundred dialog. dialogShown is set even when neither condition holds.
                    if (totalCount != null && appVersion != null && !dialogShown) {
                        if(totalCount > Constants.Modes.LITE_LIMIT && appVersion.equals("APP_VERSION_FREE"))
                            DialogManager.showUpgradeDialog(ItemDetailCarouselActivity.this, getResources().getString(R.string.dialog_upgrade));
                        if (totalCount > Constants.Modes.PRO_LIMIT && appVersion.equals("APP_VERSION_100"))
                            DialogManager.showHundredUpgradeDialog(ItemDetailCarouselActivity.this,getResources().getString(R.string.dialog_upgrade_hundred));
                        dialogShown = true;
                    }

                    //set counts
                    owners.setText(String.format("%d %s", ownerCount, getResources().getString(R.string.str_owners)));
                    wants.setText(String.format("%d %s", wantCount, getResources().getString(R.string.str_want_this)));

                    // URLDecoder turns "+" into a space and each %XX into its character, so
                    // "Rose%20Gold+Lip" becomes "Rose Gold Lip". If decoding throws, the error is
                    // reported and the header keeps its previous name.
                    String decodedHTML = null;
                    //Remove URL encoding from the item name
                    try {
                        decodedHTML = URLDecoder.decode(itemName, "UTF-8");
                    } catch (Exception e) {
                        ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                    }
                    if (decodedHTML != null) {
                        itemNameText.setText(decodedHTML);
                    }

                    ImageView fab = (ImageView) findViewById(R.id.item_image_header);

                    // With an image name, Picasso fits and center-crops the image into the header,
                    // showing the no_image drawable while loading and on error. The header text
                    // turns white only in this case, and it stays white on later fetches.
                    if (image != null) {
                        Picasso.with(ItemDetailCarouselActivity.this)
                                .load("https://images.rackapp.example/cosmeticsrack_image_uploads_01202015/" + image)
                                .placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image)
                                .fit()
                                .centerCrop()
                                .into(fab);
                        Integer textColor = getResources().getColor(R.color.white);
                        itemNameText.setTextColor(textColor);
                        owners.setTextColor(textColor);
                        wants.setTextColor(textColor);
                    }

                    // A new adapter is built from the fresh item on every success, so the detail
                    // pages always read the latest server copy.
                    pager.setAdapter(new ItemDetailAdapter(getResources(), getSupportFragmentManager(), item));
                    pager.getAdapter().notifyDataSetChanged();

                    String itemNum = ItemDetailCarouselActivity.this.pagerItem.toString();
                    Ln.e("CURRENT ITEM: " + itemNum);

                    // The tab strip is reattached after the adapter swap so its tabs match the new
                    // adapter.
                    indicator.setViewPager(pager);
                    // Keeps every page alive off screen; with 4 pages the limit is 3.
                    pager.setOffscreenPageLimit(pager.getAdapter().getCount() - 1);
                    // Reselects the recorded page, because the new adapter would otherwise leave
                    // the pager on page 0.
                    pager.setCurrentItem(ItemDetailCarouselActivity.this.pagerItem);
                }

                @Override
                protected final void onException(Exception e) throws RuntimeException {
                    // A failed fetch is both reported and shown to the user. The action tasks
                    // below only report.
                    ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                    Toaster.showLong(ItemDetailCarouselActivity.this, R.string.str_failed_item);
                }

                @Override
                protected final void onFinally() throws RuntimeException {
                    // Clearing the guard here, after success or failure, lets the next
                    // getItemDetailsTask call start a new fetch.
                    getItemDetails = null;
                    hideProgress();
                }
            };
            getItemDetails.execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the item across recreation so onRestoreInstanceState can hand it back.
        outState.putSerializable("item_list_by_name", rackItem);
    }

    /** Add to Rack */
    public static class ToggleRackTask extends SafeAsyncTask {
        /**
         * The class is static, so it reaches the activity's shared fields and item through this
         * reference. The fragment is redrawn on success.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final ItemDetailBaseFragment fragment;

        public ToggleRackTask(ItemDetailCarouselActivity activity, Integer itemId, ItemDetailBaseFragment fragment) {
            this.activity = activity;
            this.itemId = itemId;
            this.fragment = fragment;
        }

        @Override
        public Object call() throws Exception {
            // Cleared first so that a call that throws leaves null behind, not the reply of an
            // earlier task.
            this.activity.postResponse = null;
            this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).addItemtoRack(this.itemId);
            return this.activity.postResponse != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            // Code 1 means the item is now in the rack; any other code is treated as removed. For
            // example, 1 sets the flag and shows "added", and 0 clears it and shows "removed".
            if (this.activity.postResponse.getResponseCode() == 1) {
                this.activity.item.setRackBoolean(true);
                Toaster.showShort(this.activity, R.string.str_item_added);
            } else {
                this.activity.item.setRackBoolean(false);
                Toaster.showShort(this.activity, R.string.str_item_removed);
            }
            // The fragment is redrawn from the local flag at once. The refetch then rebuilds the
            // pager from the server copy.
            this.fragment.refreshLayout();
            this.activity.getItemDetailsTask();
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            // Failures are only reported; the user gets no toast and the flag is left unchanged.
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            // Runs after success or failure, ending the progress indicator and clearing
            // postAction.
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /** Add to Wishlist */
    public static class ToggleWishlistTask extends SafeAsyncTask {
        /**
         * Same pattern as the rack task, applied to the wishlist flag.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final ItemDetailBaseFragment fragment;

        public ToggleWishlistTask(ItemDetailCarouselActivity activity, Integer itemId, ItemDetailBaseFragment fragment) {
            this.activity = activity;
            this.itemId = itemId;
            this.fragment = fragment;
        }

        @Override
        public Object call() throws Exception {
            this.activity.postResponse = null;
            this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).addItemtoWishlist(this.itemId);
            return this.activity.postResponse != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            // Code 1 sets the wishlist flag; any other code clears it.
            if (this.activity.postResponse.getResponseCode() == 1) {
                this.activity.item.setWishlistBoolean(true);
                Toaster.showShort(this.activity, R.string.str_added_wantlist);
            } else {
                this.activity.item.setWishlistBoolean(false);
                Toaster.showShort(this.activity, R.string.str_removed_wantlist);
            }
            this.fragment.refreshLayout();
            this.activity.getItemDetailsTask();
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /** Add to Swaplist */
    public static class ToggleSwaplistTask extends SafeAsyncTask {
        /**
         * Same pattern as the rack task, applied to the swaplist flag.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final ItemDetailBaseFragment fragment;

        public ToggleSwaplistTask(ItemDetailCarouselActivity activity, Integer itemId, ItemDetailBaseFragment fragment) {
            this.activity = activity;
            this.itemId = itemId;
            this.fragment = fragment;
        }

        @Override
        public Object call() throws Exception {
            this.activity.postResponse = null;
            this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).addItemtoSwaplist(this.itemId);
            return this.activity.postResponse != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            // Code 1 marks the item for swap; any other code unmarks it.
            if (this.activity.postResponse.getResponseCode() == 1) {
                this.activity.item.setSwaplistBoolean(true);
                Toaster.showShort(this.activity, R.string.str_added_for_swap);
            } else {
                this.activity.item.setSwaplistBoolean(false);
                Toaster.showShort(this.activity, R.string.str_removed_swap);
            }
            this.fragment.refreshLayout();
            this.activity.getItemDetailsTask();
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /** Purchase Date */
    public static class SetPurchaseDateTask extends SafeAsyncTask {
        /**
         * Sends a purchase timestamp for the item and, on success, shows it on the fragment.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final Integer timestamp;
        final ItemDetailBaseFragment fragment;

        public SetPurchaseDateTask(ItemDetailCarouselActivity activity, Integer itemId, Integer timestamp, ItemDetailBaseFragment fragment) {
            this.activity = activity;
            this.itemId = itemId;
            this.timestamp = timestamp;
            this.fragment = fragment;
        }

        @Override
        public Object call() throws Exception {
            this.activity.postResponse = null;
            this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).setPurchaseDate(this.itemId, this.timestamp);
            return this.activity.postResponse != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            // The fragment shows the value that was sent, not a value from the reply. The reply is
            // only checked for being non-null.
            this.fragment.updatePurchaseDate(this.timestamp);
            this.activity.getItemDetailsTask();
            Toaster.showShort(this.activity, R.string.str_date_set);
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /** Own Count */
    public static class SetOwnCountTask extends SafeAsyncTask {
        /**
         * Sends how many of this item the user owns.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final Integer count;
        final ItemDetailBaseFragment fragment;

        public SetOwnCountTask(ItemDetailCarouselActivity activity, Integer itemId, Integer count, ItemDetailBaseFragment fragment) {
            this.activity = activity;
            this.itemId = itemId;
            this.count = count;
            this.fragment = fragment;
        }

        @Override
        public Object call() throws Exception {
            this.activity.postResponse = null;
            this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).setOwnCount(this.itemId, this.count);
            return this.activity.postResponse != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            // As with the purchase date, the fragment is updated with the sent count before the
            // refetch replaces the pager.
            this.fragment.updateOwnCount(this.count);
            this.activity.getItemDetailsTask();
            Toaster.showShort(this.activity, R.string.str_own_count_set);
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /** Comment */
    public static class AddCommentTask extends SafeAsyncTask {
        /**
         * Keeps its reply in postComment and has no fragment. On success it only shows a toast and
         * does not refetch.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final String comment;

        public AddCommentTask(ItemDetailCarouselActivity activity, Integer itemId, String comment) {
            this.activity = activity;
            this.itemId = itemId;
            this.comment = comment;
        }

        @Override
        public Object call() throws Exception {
            this.activity.postComment = null;
            this.activity.postComment = APIService.getTokenService(this.activity, this.activity.apiKey).setComments(this.itemId, this.comment);
            return this.activity.postComment != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            Toaster.showShort(this.activity, R.string.str_add_comment_success);
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /** Rating */
    public static class SetRatingTask extends SafeAsyncTask {
        /**
         * Sends two rating values and keeps the reply in postRating, apart from postResponse.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final Float ratingOne;
        final Float ratingTwo;
        final ItemDetailBaseFragment fragment;

        public SetRatingTask(ItemDetailCarouselActivity activity, Integer itemId, Float ratingOne, Float ratingTwo, ItemDetailBaseFragment fragment) {
            this.activity = activity;
            this.itemId = itemId;
            this.ratingOne = ratingOne;
            this.ratingTwo = ratingTwo;
            this.fragment = fragment;
        }

        @Override
        public Object call() throws Exception {
            this.activity.postRating = null;
            this.activity.postRating = APIService.getTokenService(this.activity, this.activity.apiKey).setRating(this.itemId, this.ratingOne, this.ratingTwo);
            return this.activity.postRating != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            // The fragment shows the rating values and counts returned by the server, not the two
            // values that were sent.
            this.fragment.setRated(this.activity.postRating.getRatingValueOne(), this.activity.postRating.getRatingValueTwo(), this.activity.postRating.getRatingCountOne(), this.activity.postRating.getRatingCountTwo());
            Toaster.showShort(this.activity, R.string.str_rating_set);
            this.activity.getItemDetailsTask();
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /** Note */
    public static class SetNoteTask extends SafeAsyncTask {
        /**
         * Saves a free-text note for the item. Unlike most tasks here, it does not clear
         * postResponse before the call.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final String note;

        public SetNoteTask(ItemDetailCarouselActivity activity, Integer itemId, String note) {
            this.activity = activity;
            this.itemId = itemId;
            this.note = note;
        }

        @Override
        public Object call() throws Exception {
            this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).setNote(this.itemId, this.note);
            return this.activity.postResponse != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            // Here code 0 means the server refused, and its message is shown. Any other code shows
            // the success toast. The refetch runs in both cases.
            if (this.activity.postResponse.getResponseCode() == 0)
                Toaster.showShort(this.activity, this.activity.postResponse.getResponseMessage());
            else
                Toaster.showShort(this.activity, R.string.str_add_note_success);
            this.activity.getItemDetailsTask();
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /** Item Last Worn */
    public static class SetLastWornTask extends SafeAsyncTask {
        /**
         * Sends a last-worn timestamp; the fragment is updated only when the server accepts it.
         */
        final ItemDetailCarouselActivity activity;
        final Integer itemId;
        final Integer timestamp;
        final ItemDetailBaseFragment fragment;

        public SetLastWornTask(ItemDetailCarouselActivity activity, Integer itemId, Integer timestamp, ItemDetailBaseFragment fragment) {
            this.activity = activity;
            this.itemId = itemId;
            this.timestamp = timestamp;
            this.fragment = fragment;
        }

        @Override
        public Object call() throws Exception {
            this.activity.postResponse = APIService.getTokenService(this.activity, this.activity.apiKey).setItemLastWorn(this.itemId, this.timestamp);
            return this.activity.postResponse != null;
        }

        @Override
        public final void onSuccess(Object data) throws Exception {
            // Code 0 shows the server's message and leaves the fragment alone. Otherwise the
            // fragment takes the sent timestamp. The refetch runs either way.
            if (this.activity.postResponse.getResponseCode() == 0) {
                Toaster.showShort(this.activity, this.activity.postResponse.getResponseMessage());
            } else {
                Toaster.showShort(this.activity, R.string.str_last_worn_set);
                this.fragment.updateItemLastWorn(this.timestamp);
            }
            this.activity.getItemDetailsTask();
        }

        @Override
        protected final void onException(Exception e) throws RuntimeException {
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), e);
        }

        @Override
        protected final void onFinally() throws RuntimeException {
            this.activity.hideProgress();
            this.activity.postAction = null;
        }
    }

    /**
     * A Retrofit callback rather than a background task. Its reply arrives as an argument, so it
     * does not touch postResponse, hideProgress or postAction.
     */
    public static class ReportDuplicateCallback implements Callback<PostResponse> {
        final ItemDetailCarouselActivity activity;
        final ItemDetailBaseFragment fragment;

        public ReportDuplicateCallback(ItemDetailCarouselActivity activity, ItemDetailBaseFragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        @Override
        public void failure(RetrofitError error) {
            // Network and conversion errors are only reported; the user sees no message.
            ExceptionHandler.handle(this.activity.apiKey, this.activity.getLocalClassName(), error);
        }

        @Override
        public void success(PostResponse postResponse, Response response) {
            // This reply counts as accepted on code 200, unlike the tasks above that check for 1
            // or 0. The server's message is shown either way, as a normal toast or an error.
            if (postResponse.getResponseCode() == 200) {
                Toaster.showShort(this.activity, postResponse.getResponseMessage());
                // The local item and the fragment are both marked before the refetch replaces the
                // pager with the server copy.
                this.activity.item.setDuplicate(1);
                this.fragment.setDuplicate();
            } else {
                Toaster.showError(this.activity, postResponse.getResponseMessage());
            }
            this.activity.getItemDetailsTask();
        }
    }
}
