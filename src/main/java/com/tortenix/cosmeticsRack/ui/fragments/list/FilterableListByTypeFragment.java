/*
 * Shows the item types of one list as a filterable ListView and opens a filtered carousel when a
 * type is tapped. onResume fetches the types through getListTypes when items is still null, and
 * otherwise shows the cached items again; onDoRefresh always fetches. getListTypes runs
 * getListItemsFromApi in a SafeAsyncTask and calls displayListData on success. displayListData
 * builds a new adapter, restores a saved scroll position and rewires the filter field.
 * onListItemClick and displayListData share one preferences key built from filter and mode, so a
 * position saved on a click is restored once, on the next display.
 */
package com.tortenix.cosmeticsRack.ui.fragments.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Type;
import com.tortenix.cosmeticsRack.ui.adapters.list.FilterableListByTypeAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.FilterCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.BaseFragment;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.Collections;
import java.util.List;

public class FilterableListByTypeFragment extends FilterableBaseListFragment<Type> {

    /**
     * Set just before execute and cleared in onFinally, so it is non-null only while a fetch is
     * pending.
     */
    private SafeAsyncTask<Boolean> getTypeItemsFromApi;

    /**
     * Bound by FilterableListByTypeFragment_ViewBinding, which fails when the layout lacks it;
     * displayListData attaches the text watcher here.
     */
    @BindView(R.id.filterField)
    EditText filterField;

    @Override
    public void onResume() {
        super.onResume();

        // A null items means no fetch has finished yet; a non-null list, even an empty one, is
        // shown again without a new request.
        if (items == null) {
            getListTypes();
        } else {
            displayListData();
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On activity created
     */
    @SuppressWarnings("JavaDoc")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set not found title
        setEmptyText(R.string.not_found);

    }

    /**
     * On list item being clicked
     *
     * @param l        The ListView where the click happened
     * @param position The position of the view that was clicked
     */
    public final void onListItemClick(ListView l, int position) {

        // Get the selected type
        Type item = (Type) l.getItemAtPosition(position);

        Ln.d("Clicked %d", position);

        // The same key that displayListData reads; with mode 1 the key ends in "_1", so each
        // filter and mode pair keeps its own saved position.
        String KEY = "LIST_BY_TYPE_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString();

        // Saving the clicked row lets displayListData scroll back to it on the next display.
        editor.putInt(KEY, position);
        editor.commit();

        // Prepare intent for the carousel filtered by the selected type
        Intent intent = new Intent(getActivity(), FilterCarouselActivity.class);
        intent.putExtra("item_list_by_type", item);
        intent.putExtra("MODE", mode);
        intent.putExtra("FILTER_BY", 3);
        // The carousel receives the type's id as the filter value and its name as the title, and
        // the whole Type under item_list_by_type.
        intent.putExtra("FILTER_VALUE", item.getTypeId());
        intent.putExtra("TITLE", item.getTypeName());

        // Start the FilterCarouselActivity
        startActivity(intent);
    }

    /**
     * Fetches again whether or not items is already loaded.
     */
    public final void onDoRefresh() {

        // Show spinner
        getListTypes();
    }

    public void getListTypes() {

        // Turned off in onFinally whatever the outcome, and also at the end of displayListData.
        setRefreshing(true);

        getTypeItemsFromApi =
                new SafeAsyncTask() {

                    public Object call() throws Exception {
                        // items keeps the list shown until the request returns, so an onResume
                        // in that time shows it again.

                        items = getListItemsFromApi();

                        // getListItemsFromApi swaps null for an empty list, so this is true
                        // whenever call finishes without throwing, and an empty result still
                        // reaches onSuccess and is shown as an empty list.
                        return !(items == null);
                    }

                    public final void onSuccess(final Object o) throws Exception {

                        // Runs only after call succeeded, so items is non-null here, which the
                        // items.size() check in displayListData needs.
                        displayListData();
                    }

                    protected final void onException(final Exception e) throws RuntimeException {
                        ExceptionHandler.handle(BaseFragment.apiKey, "FilterableListByNameFragment", e);
                    }

                    protected final void onFinally() throws RuntimeException {

                        // Clearing the field marks that no fetch is pending.
                        getTypeItemsFromApi = null;

                        setRefreshing(false);
                    }
                };

        getTypeItemsFromApi.execute();
    }

    public final void displayListData() {

        // A new adapter on each call, over the current items and mode; the watcher below is
        // rebuilt to point at it.
        final FilterableListByTypeAdapter adapter = new FilterableListByTypeAdapter(getActivity(), items, mode);

        // With no list view yet, no adapter is set and no position is restored, but the filter row
        // and the watcher below are still updated.
        if (listView != null) {
            listView.setAdapter(adapter);

            // Set selected item position
            String KEY = "LIST_BY_TYPE_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString();
            // Defaults to 0, the top of the list, when nothing was saved.
            selectedItem = sharedPreferences.getInt(KEY, 0);

            // Example: a saved 12 with only 8 rows fails the check below, so the list stays at the
            // top and the saved 12 is kept, not reset.
            Ln.d("selectedItem is %d", selectedItem);

            // If the selected position is not 0 and it's still within the list of types
            if (selectedItem != 0 && selectedItem < listView.getCount()) {
                // Set list view in previously selected position
                listView.setSelection(selectedItem);

                // Reset selection
                editor.putInt(KEY, 0);
                editor.commit();
            }

            adapter.notifyDataSetInvalidated();

            showList();
        }

        // If there are 10 items or fewer, hide the filtering layout
        if (items.size() <= 10) {
            // With exactly 10 types the row is hidden; with 11 it shows. items must be non-null
            // here, which both callers ensure.
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }

        // Each call to displayListData replaces the listener with one that holds the adapter built
        // in that call.
        filterField.removeTextChangedListener(filterWatcher);
        // Removing before adding keeps one watcher on the field; without it each redisplay would
        // add another, and typing would also filter adapters that are no longer shown.
        filterField.addTextChangedListener(filterWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Ln.d("Text [" + s + "]");

                // The adapter's Filter gets the whole text typed so far, not just the change.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Also turned off here because onResume calls displayListData directly, without
        // getListTypes.
        setRefreshing(false);
    }

    public List<Type> getListItemsFromApi() {
        List<Type> filteredItems = null;

        // Without an attached activity no service is built, so filteredItems stays null and ends
        // as an empty list.
        if (getActivity() != null) {

            // Modes 0 to 3 each call a different list endpoint; any other mode leaves
            // filteredItems null, which the check below turns into an empty list.
            switch (mode) {
                case 0:
                    filteredItems = APIService.getTokenService(getActivity(), apiKey).getRackListByType();
                    break;

                case 1:
                    filteredItems = APIService.getTokenService(getActivity(), apiKey).getWishListByType();
                    break;

                case 2:
                    filteredItems = APIService.getTokenService(getActivity(), apiKey).getSwapListByType();
                    break;

                case 3:
                    filteredItems = APIService.getTokenService(getActivity(), apiKey).getItemListByType();
                    break;

                default:
                    break;
            }

        }

        // Null and empty results both become Collections.emptyList(), which is immutable, so
        // callers always get a non-null list they must not add to.
        if (filteredItems == null || filteredItems.size() == 0) {
            filteredItems = Collections.emptyList();
        }

        return filteredItems;
    }

}
