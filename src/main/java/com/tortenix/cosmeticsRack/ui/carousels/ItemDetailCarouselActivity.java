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
import com.tortenix.cosmeticsRack.util.DialogManager;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.astuetz.PagerSlidingTabStrip;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

/**
 * Detail screen for one item, passed in as a serialized Item under "item_list_by_name". The pager
 * pages are rebuilt from every fresh server fetch.
 */
public class ItemDetailCarouselActivity extends HomeMenuSlidingFragmentActivity {

    protected Item rackItem;

    protected TextView itemNameText;

    protected TextView owners;

    protected TextView wants;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.indicator)
    PagerSlidingTabStrip indicator;

    protected Integer ownerCount = 0;

    protected Integer wantCount = 0;

    protected String image = null;

    protected String itemName = "None";

    Item item;

    private SafeAsyncTask<Boolean> getItemDetails;

    public Integer pagerItem;

    public SafeAsyncTask<Boolean> postAction;

    PostResponse postResponse;

    PostRating postRating;

    PostResponse postComment;

    private Boolean dialogShown = false;

    public Integer totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Ln.d("Starting Activity");
        // Window features must be requested before super.onCreate and setContentView, or the
        // request throws.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_carousel);
        try {
            if (getIntent() != null && getIntent().getExtras() != null)
                rackItem = (Item) getIntent().getExtras().getSerializable("item_list_by_name");
            // If the intent carries no item, rackItem stays null and this call throws, so the
            // catch sends the user to the dashboard and closes this screen.
            Ln.d("Getting item: %d", rackItem.getItemId());
            setTitle(rackItem.getItemName());
        } catch (Exception e) {
            Intent i = new Intent(this, DashBoardActivity.class);
            startActivity(i);
            ItemDetailCarouselActivity.this.finish();
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key as the intent extra and onSaveInstanceState, so a recreated activity
        // gets its item back.
        rackItem = (Item) savedInstanceState.getSerializable("item_list_by_name");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any returning child activity triggers a refetch, whatever the request or result code.
        getItemDetailsTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        itemNameText = (TextView) findViewById(R.id.item_name);
        owners = (TextView) findViewById(R.id.owner_counts);
        wants = (TextView) findViewById(R.id.want_counts);
        // Pages 0 and 1 both land on page 1; page 2 and above stay where they are.
        if (pager.getCurrentItem() < 2) {
            pager.setCurrentItem(1);
        }
        // The fetch records the current page, after the jump above, and reselects that recorded
        // page when it finishes.
        getItemDetailsTask();

    }

    public void getItemDetailsTask() {
        // Saved before the fetch because setAdapter in onSuccess resets the pager to page 0.
        pagerItem = pager.getCurrentItem();

        // Only one fetch runs at a time, and a call made while one is running does nothing.
        // onFinally clears the field whether the fetch succeeds or fails.
        if (getItemDetails == null) {
            showProgress();
            getItemDetails = new SafeAsyncTask() {
                @Override
                public Object call() throws Exception {
                    item = APIService.getTokenService(ItemDetailCarouselActivity.this, apiKey)
                            .getItemListById(rackItem.getItemId());
                    return item != null;
                }

                @Override
                public final void onSuccess(Object data) throws Exception {

                    final String appVersion = sharedPreferences.getString("APP_VERSION", null);

                    //get item image url
                    image = item.getImage();

                    ownerCount = item.getOwnerCount();
                    wantCount = item.getWantCount();
                    itemName = item.getItemName();
                    totalCount = item.getItemCount();

                    // The upgrade check runs only on the first successful fetch of this activity
                    // instance, and only when both the count and the version are known.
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

                    String decodedHTML = null;
                    //Remove URL encoding from the item name
                    try {
                        // Turns "Rose%20Gold" or "Rose+Gold" into "Rose Gold". If decoding fails,
                        // the name view keeps its previous text.
                        decodedHTML = URLDecoder.decode(itemName, "UTF-8");
                    } catch (Exception e) {
                        ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                    }
                    if (decodedHTML != null) {
                        itemNameText.setText(decodedHTML);
                    }

                    ImageView fab = (ImageView) findViewById(R.id.item_image_header);

                    if (image != null) {
                        Picasso.with(ItemDetailCarouselActivity.this)
                                .load("https://images.rackapp.example/cosmeticsrack_image_uploads_01202015/" + image)
                                .placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image)
                                .fit()
                                .centerCrop()
                                .into(fab);
                        // Text turns white only when a header image is loaded; otherwise the
                        // layout's colours stay.
                        Integer textColor = getResources().getColor(R.color.white);
                        itemNameText.setTextColor(textColor);
                        owners.setTextColor(textColor);
                        wants.setTextColor(textColor);
                    }

                    pager.setAdapter(new ItemDetailAdapter(getResources(), getSupportFragmentManager(), item));
                    pager.getAdapter().notifyDataSetChanged();

                    String itemNum = ItemDetailCarouselActivity.this.pagerItem.toString();
                    Ln.e("CURRENT ITEM: " + itemNum);

                    indicator.setViewPager(pager);
                    // Keeps every page alive, so 4 pages give a limit of 3. ViewPager raises any
                    // limit below 1 to 1.
                    pager.setOffscreenPageLimit(pager.getAdapter().getCount() - 1);
                    pager.setCurrentItem(ItemDetailCarouselActivity.this.pagerItem);
                }

                @Override
                protected final void onException(Exception e) throws RuntimeException {
                    // The failure is both reported and shown as a toast, and onFinally then clears
                    // the running flag.
                    ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                    Toaster.showLong(ItemDetailCarouselActivity.this, R.string.str_failed_item);
                }

                @Override
                protected final void onFinally() throws RuntimeException {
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
        outState.putSerializable("item_list_by_name", rackItem);
    }
}
