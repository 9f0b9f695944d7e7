/*
 * Lists the comments on one item in a filterable list and offers menu actions to edit the item or
 * open its gallery. setItem must be called before the fragment loads, because the comment request
 * and both page launches read the item's id. getComments runs the request on a background task on
 * every resume and every refresh. Its success callback rebuilds the adapter and rewires the filter
 * field. For non-paid users, editItem and openGallery show a loaded interstitial first and open
 * the target page only when the ad closes; otherwise they open the page directly.
 */
package com.tortenix.cosmeticsRack.ui.fragments.item_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Comment;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.EditItemActivity;
import com.tortenix.cosmeticsRack.ui.HomeMenuSlidingFragmentActivity;
import com.tortenix.cosmeticsRack.ui.ItemDetailGalleryActivity;
import com.tortenix.cosmeticsRack.ui.adapters.list.FilterableListCommentsAdapter;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public class ItemDetailCommentsFragment extends FilterableBaseListFragment<Comment>
{
    /**
     * The current item
     */
    private Item item;

    /**
     * Holds the running request and is cleared in onFinally.
     */
    SafeAsyncTask<Boolean> getCommentsFromApi;

    /**
     * Must be called before onResume: getCommentListFromApi, openGalleryPage and openEditItemPage
     * all dereference this item.
     */
    public void setItem(Item item){
       this.item = item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comments are fetched again on every resume, so a held list is never reused here.
        getComments();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the edit and gallery entries that onOptionsItemSelected handles.
        inflater.inflate(R.menu.filterable_comments_list, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setEmptyText(R.string.no_comments_list);

    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        // Only the edit and gallery entries are consumed here; every other id goes to the parent
        // class.
        switch (item.getItemId())
        {
            case R.id.filterable_comments_list_menu_item_edit:
                Ln.d("Edit Clicked");
                editItem();
                handled = true;
                break;
            case R.id.filterable_comments_list_menu_item_gallery:
                Ln.d("Gallery Clicked");
                openGallery();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public final void onDoRefresh() {
        getComments();
    }

    public void getComments()
    {
        setRefreshing(true);
        getCommentsFromApi = new SafeAsyncTask<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                items = getCommentListFromApi();
                // getCommentListFromApi never returns null, so this is true whenever the request
                // does not throw.
                return (items != null);
            }

            @Override
            public final void onSuccess(Boolean data)throws Exception
            {
                // Each load creates a new adapter; the watcher below captures this instance for
                // filtering.
                final FilterableListCommentsAdapter adapter = new FilterableListCommentsAdapter(getActivity(),items,mode);
                if(listView != null) {
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetInvalidated();
                    showList();
                }

                // The filter box appears only when there are more than 10 comments.
                if (items.size() <= 10) {
                    filterLayout.setVisibility(View.GONE);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                }

                // The old watcher is removed before the new one is added, so keystrokes filter
                // only the newest adapter.
                filterField.removeTextChangedListener(filterWatcher);
                filterField.addTextChangedListener(filterWatcher = new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {

                        Ln.d("Text [" + s + "]");
                        adapter.getFilter().filter(s.toString());
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

                setRefreshing(false);
                showList();
            }

            @Override
            protected final void onException(Exception e) throws RuntimeException
            {
                ExceptionHandler.handle(apiKey, "FilterableListByNameFragment", e);
            }

            @Override
            protected final void onFinally() throws RuntimeException {
                getCommentsFromApi = null;
                setRefreshing(false);
            }
        };
        getCommentsFromApi.execute();
    }

    public List<Comment> getCommentListFromApi()
    {
        List<Comment> list = null;
        if (getActivity() != null && getActivity() != null)
        {
            // The request is made only while the fragment is attached to an activity, and it uses
            // the id of the item passed to setItem.
            list = APIService.getTokenService(getActivity(),apiKey).getComments(this.item.getItemId());
        }
        // Null and empty results both become an immutable empty list.
        if(list == null || list.size() ==0  ){
            list = Collections.emptyList();
        }
        return list;
    }



    /**
     * Launches the Item Gallery
     */
    @Override
    protected final void openGallery(){

        Ln.d("Entering openGallery()");
        // Don't show interstitial for paid version
        if (!((HomeMenuSlidingFragmentActivity)getActivity()).isPaidVersion())
        {
            // Show the interstitial first if one is loaded
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // The listener is attached right after show(). When the ad is closed, it requests
                // the next interstitial and opens the page, so the page opens only once the ad has
                // been dismissed.
                mInterstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public final void onAdClosed()
                    {
                        requestNewInterstitial();
                        openGalleryPage();
                    };
                });
            } else
            {
                openGalleryPage();
            }
        }else{
            openGalleryPage();
        }

    }

    /**
     * Launches the Item Gallery page
     */
    protected final void openGalleryPage()
    {
        Ln.d("Entering openGalleryPage()");
        try {
            Intent i = new Intent(getActivity(), ItemDetailGalleryActivity.class);
            i.putExtra("ITEM_ID",this.item.getItemId());
            i.putExtra("ITEM_NAME", this.item.getItemName());
            // Finishing the host first takes the detail screen off the back stack, so Back from
            // the gallery does not return here.
            getActivity().finish();
            startActivity(i);
        } catch (Exception e)
        {
            // A failure while building or starting the intent is logged and reported with a toast
            // instead of crashing.
            ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(),e);
            Toaster.showLong(getActivity(), getResources().getString(R.string.dialog_no_item_data));
        }
    }

    /**
     * Launch Edit Item page
     */
    @Override
    protected final void editItem(){

        Ln.d("Entering editItem()");
        // Don't show interstitial for paid version
        if (!((HomeMenuSlidingFragmentActivity)getActivity()).isPaidVersion())
        {
            // Show the interstitial first if one is loaded
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // This follows the same ad-then-page order as openGallery, but it leads to the
                // edit page.
                mInterstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public final void onAdClosed()
                    {
                        requestNewInterstitial();
                        openEditItemPage();
                    };
                });
            } else
            {
                openEditItemPage();
            }
        }else{
            openEditItemPage();
        }

    }

    /**
     * Launches the edit item page
     */
    protected final void openEditItemPage()
    {
        Ln.d("Entering openEditItemPage()");
        try {
            Intent i = new Intent(getActivity(), EditItemActivity.class);
            i.putExtra("ITEM_ID",item.getItemId());
            i.putExtra("COLOR_CODE",item.getColorCode());
            // Unlike the gallery launch, the host activity is not finished, so Back from the edit
            // page returns to this screen.
            startActivity(i);
        } catch (Exception e)
        {
            ExceptionHandler.handle(apiKey, getActivity().getLocalClassName(),e);
            Toaster.showLong(getActivity(), getResources().getString(R.string.dialog_no_edit_item_data));
        }
    }
}
