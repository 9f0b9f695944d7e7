/*
 * Lists items as a filterable list, optionally narrowed by brand, color or type, and opens
 * ItemDetailCarouselActivity for a tapped item. The setters store mode, filter with filterId, and
 * searchString; getListItemsFromApi reads them to choose an endpoint. Every resume or refresh runs
 * getListItems, whose task stores the fetched list in items and calls displayListData.
 * displayListData binds a new adapter, restores the scroll position that onListItemClick saved
 * under a filter-and-mode key, and hooks the text field to the adapter's filter.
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
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.adapters.list.FilterableListByNameAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.BaseFragment;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.Collections;
import java.util.List;

public class FilterableListByNameFragment extends  FilterableBaseListFragment<Item> {

    protected SafeAsyncTask<Boolean> getItemsFromApi;
    @BindView(R.id.filterField) EditText filterField;

    /**
     * Stores the mode that picks the rack, wish, swap, item or search endpoint in
     * getListItemsFromApi and forms part of the saved-position key.
     */
    @Override
    public void setType(final Integer mode) {
        this.mode = mode;
    }


    /**
     * filter picks the endpoint family: 1 brand, 2 color, 3 type, anything else unfiltered.
     * filterId is the id passed to the brand, color or type endpoint; it is unused in the
     * unfiltered case.
     */
    @Override
    public final void setFilter(Integer filter, Integer filterId) {
        this.filter = filter;
        this.filterId = filterId;
    }

    /**
     * Used only when filter selects the unfiltered branch and mode is 4 or 5; a null value gives
     * an empty list.
     */
    @Override
    public void setSearchString(String search) {
        this.searchString = search;
    }

    @Override
    public void onResume() {
        // Refetches on every resume, so the list reloads after coming back from the detail
        // carousel.
        super.onResume();
        getListItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_items);
    }

    @Override
    public final void onListItemClick(final ListView l, final int position) {
        final Item item = (Item) l.getItemAtPosition(position);

        final Intent intent = new Intent(getActivity(), ItemDetailCarouselActivity.class);
        Ln.d("Pushing: %s %s", "item_list_by_name", item.getItemName());

        // The key joins filter and mode, for example LIST_BY_NAME_SELECTED_ITEM_3_0 for filter 3
        // and mode 0; displayListData reads this key when the list is redrawn.
        editor.putInt("LIST_BY_NAME_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), position);
        Ln.d("setting selectedItem to %d", position);
        editor.commit();

        // Unlike the brand and color lists, only the item itself is passed; no filter or mode
        // extras are set.
        intent.putExtra("item_list_by_name", item);
        startActivity(intent);
    }

    @Override
    public final void onDoRefresh() {
        getListItems();
    }

    public void getListItems() {
        // The indicator is cleared in onFinally whether or not the fetch throws.
        setRefreshing(true);

        getItemsFromApi = new SafeAsyncTask() {
            public Boolean call() throws Exception {
                items = getListItemsFromApi();
                // The fetch never returns null, so this is true whenever it returns.
                boolean result = true;
                if (items == null) {
                    result = false;
                }
                return result;
            }

            @Override
            public final void onSuccess(final Object possibleNullData) throws Exception {
                displayListData();
            }

            @Override
            protected final void onException(final Exception e) throws RuntimeException {
                // On failure items is not replaced, so the list keeps its earlier contents.
                ExceptionHandler.handle(BaseFragment.apiKey, "FilterableListByNameFragment", e);
            }

            @Override
            protected final void onFinally() throws RuntimeException {
                getItemsFromApi = null;
                setRefreshing(false);
            }
        };
        getItemsFromApi.execute();
    }

    /**
     * The adapter gets only the context and items, with no mode. If listView is null, binding is
     * skipped but the filter setup still runs.
     */
    public void displayListData() {
        final FilterableListByNameAdapter adapter = new FilterableListByNameAdapter(getActivity(), items);
        if (listView != null) {
            listView.setAdapter(adapter);
            selectedItem = sharedPreferences.getInt("LIST_BY_NAME_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
            Ln.d("selectedItem is %d", selectedItem);
            // A saved 0 or an out-of-range row is ignored; e.g. saved 20 with 20 rows fails the
            // check. After a restore the key is zeroed so it applies once.
            if (selectedItem != 0 && selectedItem < listView.getCount()) {
                listView.setSelection(selectedItem);
                editor.putInt("LIST_BY_NAME_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
                editor.commit();
            }
            adapter.notifyDataSetInvalidated();
            showList();
        }

        // More than 10 items shows the filter box; 10 or fewer hides it.
        if (items.size() <=10) { filterLayout.setVisibility(View.GONE); } else { filterLayout.setVisibility(View.VISIBLE); }

        // Replacing the watcher instead of adding another keeps one listener, tied to the adapter
        // just created.
        filterField.removeTextChangedListener(filterWatcher);
        filterField.addTextChangedListener(filterWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
                Ln.d("Text [" + text + "]");
                adapter.getFilter().filter(text.toString());
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });


        setRefreshing(false);
    }

    public List<Item> getListItemsFromApi() {
        List<Item> result = null;

        if( getActivity() != null ) {
            // Switching on the Integer filter unboxes it, so filter must be set first or this
            // throws NullPointerException; the same goes for mode.
            switch( filter ) {
                // Any filter other than 1, 2 or 3 falls here and chooses by mode alone. Mode 4
                // calls searchListByName and mode 5 calls searchRackByName, both needing
                // searchString.
                default:
                    switch( mode ) {
                        case 0:
                            result = APIService.getTokenService(getActivity(), apiKey).getRackListByName();
                            break;
                        case 1:
                            result = APIService.getTokenService(getActivity(), apiKey).getWishListByName();
                            break;
                        case 2:
                            result = APIService.getTokenService(getActivity(), apiKey).getSwapListByName();
                            break;
                        case 3:
                            result = APIService.getTokenService(getActivity(), apiKey).getItemListByName();
                            break;
                        case 4:
                            if(searchString != null) {
                                result = APIService.getTokenService(getActivity(), apiKey).searchListByName(searchString);
                            }
                            break;
                        case 5:
                            if(searchString != null) {
                                result = APIService.getTokenService(getActivity(), apiKey).searchRackByName(searchString);
                            }
                            break;
                    }
                    break;
                // Brand filter: modes 0 to 3 use the rack, wish, swap and item endpoints with
                // filterId. Mode 4 calls the same item endpoint as mode 3, and mode 5 matches no
                // case, so it returns an empty list.
                case 1:
                    switch (mode) {
                        case 0:
                            result = APIService.getTokenService(getActivity(), apiKey).getRackListByBrand(filterId);
                            break;
                        case 1:
                            result = APIService.getTokenService(getActivity(), apiKey).getWishListByBrand(filterId);
                            break;
                        case 2:
                            result = APIService.getTokenService(getActivity(), apiKey).getSwapListByBrand(filterId);
                            break;
                        case 3:
                            result = APIService.getTokenService(getActivity(), apiKey).getItemListByBrand(filterId);
                            break;
                        case 4:
                            result = APIService.getTokenService(getActivity(), apiKey).getItemListByBrand(filterId);
                            break;
                    }
                    break;
                // Color filter covers modes 0 to 3 only; modes 4 and 5 leave result null and give
                // an empty list.
                case 2:
                    switch (mode) {
                        case 0:
                            result = APIService.getTokenService(getActivity(), apiKey).getRackListByColor(filterId);
                            break;
                        case 1:
                            result = APIService.getTokenService(getActivity(), apiKey).getWishListByColor(filterId);
                            break;
                        case 2:
                            result = APIService.getTokenService(getActivity(), apiKey).getSwapListByColor(filterId);
                            break;
                        case 3:
                            result = APIService.getTokenService(getActivity(), apiKey).getItemListByColor(filterId);
                            break;
                    }
                    break;
                // Type filter also covers modes 0 to 3 only; any other mode yields an empty list.
                case 3:
                    switch (mode) {
                        case 0:
                            result = APIService.getTokenService(getActivity(), apiKey).getRackListByType(filterId);
                            break;
                        case 1:
                            result = APIService.getTokenService(getActivity(), apiKey).getWishListByType(filterId);
                            break;
                        case 2:
                            result = APIService.getTokenService(getActivity(), apiKey).getSwapListByType(filterId);
                            break;
                        case 3:
                            result = APIService.getTokenService(getActivity(), apiKey).getItemListByType(filterId);
                            break;
                    }
                    break;
            }
        }
        // Null and empty results both become the immutable Collections.emptyList(), so items is
        // never null afterwards.
        if (result == null || result.size() == 0) {
            result = Collections.emptyList();
        }
        return result;
    }

}
