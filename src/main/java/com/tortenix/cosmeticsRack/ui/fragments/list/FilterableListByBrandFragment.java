/*
 * Lists brands for the current mode as a filterable list, and opens FilterCarouselActivity for a
 * tapped brand. Each resume or refresh runs getListBrands, whose task stores getListItemsFromApi's
 * result in items and then calls displayListData. displayListData binds a new adapter, restores a
 * saved scroll position and wires the text filter to that adapter. The tapped row's position is
 * written to shared preferences under a key built from filter and mode, and displayListData reads
 * it back once and then resets it to 0.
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
import com.tortenix.cosmeticsRack.core.serializables.Brand;
import com.tortenix.cosmeticsRack.ui.adapters.list.FilterableListByBrandAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.FilterCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.BaseFragment;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.Collections;
import java.util.List;

public class FilterableListByBrandFragment extends FilterableBaseListFragment<Brand> {

    /**
     * Holds the running fetch task; onFinally sets it back to null once the fetch ends.
     */
    private SafeAsyncTask<Boolean> getBrandItemsFromApi;
    @BindView(R.id.filterField) EditText filterField;

    @Override
    public void onResume() {
        // Refetches on every resume rather than reusing items, so coming back from the carousel
        // always reloads the brands.
        super.onResume();
        getListBrands();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_brands);
    }

    @Override
    public final void onListItemClick(final ListView l, final int position) {
        final Brand item = (Brand) l.getItemAtPosition(position);
        Ln.d("Clicked %d", position);

        // The key joins filter and mode, so filter 0 with mode 1 gives
        // LIST_BY_BRAND_SELECTED_ITEM_0_1 and each list keeps its own saved row; toString is
        // called on both, so neither may be null here.
        editor.putInt("LIST_BY_BRAND_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), position);
        editor.commit();

        final Intent intent = new Intent(getActivity(), FilterCarouselActivity.class);
        intent.putExtra("item_list_by_brand", item);

        intent.putExtra("MODE", mode);
        // 1 is the same value that selects the brand branch in
        // FilterableListByNameFragment.getListItemsFromApi, and FILTER_VALUE carries the brand id
        // that branch uses.
        intent.putExtra("FILTER_BY", 1);
        intent.putExtra("FILTER_VALUE", item.getBrandId());
        intent.putExtra("TITLE", item.getBrandName());
        startActivity(intent);
    }

    @Override
    public final void onDoRefresh() {
        getListBrands();
    }

    public void getListBrands() {
        // Shows the refresh indicator before fetching; onFinally hides it again whether the fetch
        // succeeds or throws.
        setRefreshing(true);

        getBrandItemsFromApi = new SafeAsyncTask() {
            public Boolean call() throws Exception {
                items = getListItemsFromApi();
                // getListItemsFromApi turns null into an empty list, so this is true whenever that
                // call returns.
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
                // A failed fetch goes to ExceptionHandler; items is not reassigned, so the list
                // keeps what it showed before.
                ExceptionHandler.handle(BaseFragment.apiKey, "FilterableListByNameFragment", e);
            }

            @Override
            protected final void onFinally() throws RuntimeException {
                getBrandItemsFromApi = null;
                setRefreshing(false);
            }
        };
        getBrandItemsFromApi.execute();
    }

    /**
     * Builds a fresh adapter over items on each call; if listView is null the binding is skipped,
     * but the filter setup below still runs and needs items to be non-null.
     */
    public final void  displayListData() {
        final FilterableListByBrandAdapter adapter = new FilterableListByBrandAdapter(getActivity(), items, mode);
        if (listView != null) {
            listView.setAdapter(adapter);
            selectedItem = sharedPreferences.getInt("LIST_BY_BRAND_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
            Ln.d("selectedItem is %d", selectedItem);
            // Position 0 counts as nothing saved, and a saved row past the end is ignored, so
            // saved 15 with 12 rows leaves the list at the top. After a restore the key is reset
            // to 0, so the position is applied only once.
            if (selectedItem != 0 && selectedItem < listView.getCount()) {
                listView.setSelection(selectedItem);
                editor.putInt("LIST_BY_BRAND_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
                editor.commit();
            }
            adapter.notifyDataSetInvalidated();
            showList();
        }

        // The filter box is hidden for 10 or fewer brands and shown from 11 upward.
        if (items.size() <=10) { filterLayout.setVisibility(View.GONE); } else { filterLayout.setVisibility(View.VISIBLE); }

        // Dropping the previous watcher first leaves exactly one, and it filters this call's
        // adapter rather than an older one.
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


    /**
     * Modes 0 to 3 fetch the rack, wish, swap and item lists by brand, and modes 4 and 5 both call
     * searchListByBrand with searchString. Any other mode leaves result null.
     */
    public List<Brand> getListItemsFromApi() {
        List<Brand> result = null;

        // With no attached activity no service is built, and the method falls through to an empty
        // list.
        if( getActivity() != null ) {
            switch (mode) {
                case 0:
                    result = APIService.getTokenService(getActivity(), apiKey).getRackListByBrand();
                    break;
                case 1:
                    result = APIService.getTokenService(getActivity(), apiKey).getWishListByBrand();
                    break;
                case 2:
                    result = APIService.getTokenService(getActivity(), apiKey).getSwapListByBrand();
                    break;
                case 3:
                    result = APIService.getTokenService(getActivity(), apiKey).getItemListByBrand();
                    break;
                case 4:
                    // A null searchString skips the search and ends as an empty list.
                    if(searchString != null) {
                        result = APIService.getTokenService(getActivity(), apiKey).searchListByBrand(searchString);
                    }
                    break;
                case 5:
                    if(searchString != null) {
                        result = APIService.getTokenService(getActivity(), apiKey).searchListByBrand(searchString);
                    }
                    break;
            }
        }

        // Null and empty results are both replaced with the immutable Collections.emptyList(), so
        // callers never get null.
        if (result == null || result.size() == 0) {
            result = Collections.emptyList();
        }
        return result;

    }

}
