/*
 * Lists colors for the current mode as a filterable list, and opens FilterCarouselActivity for a
 * tapped color. Once a fetch has run, onResume redraws the cached items instead of fetching again,
 * and only refresh reloads them. getListColors' task stores getListItemsFromApi's result in items,
 * then displayListData binds a new adapter, restores a saved scroll position and wires the text
 * filter. Positions are kept in shared preferences under a key built from filter and mode, and
 * that key is reset to 0 after one restore.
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
import com.tortenix.cosmeticsRack.core.serializables.Color;
import com.tortenix.cosmeticsRack.ui.adapters.list.FilterableListByColorAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.FilterCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.BaseFragment;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.Collections;
import java.util.List;

public class FilterableListByColorFragment extends FilterableBaseListFragment<Color> {
    /**
     * Holds the running fetch task; onFinally sets it back to null when the fetch ends.
     */
    private SafeAsyncTask<Boolean> getColorItemsFromApi;
    @BindView(R.id.filterField) EditText filterField;

    @Override
    public void onResume() {
        super.onResume();
        // items is null only before the first fetch, because getListItemsFromApi never returns
        // null. After that, resuming just rebinds the cached list.
        if (items == null) {
            getListColors();
        } else {
            displayListData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_colors);
    }

    @Override
    public final void onListItemClick(final ListView l, final int position) {
        final Color item = (Color) l.getItemAtPosition(position);
        Ln.d("Clicked %d", position);



        // For example, filter 0 with mode 2 saves under LIST_BY_COLOR_SELECTED_ITEM_0_2; filter
        // and mode must be non-null because toString is called on them.
        editor.putInt("LIST_BY_COLOR_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), position);
        editor.commit();

        final Intent intent = new Intent(getActivity(), FilterCarouselActivity.class);
        intent.putExtra("item_list_by_color", item);
        intent.putExtra("MODE", mode);
        // 2 matches the color branch of FilterableListByNameFragment.getListItemsFromApi, with the
        // color id as FILTER_VALUE.
        intent.putExtra("FILTER_BY", 2);
        intent.putExtra("FILTER_VALUE", item.getColorId());
        intent.putExtra("TITLE", item.getColorName());
        startActivity(intent);
    }

    @Override
    public final void onDoRefresh() {
        getListColors();
    }

    public void getListColors() {
        // The refresh indicator stays on until onFinally, which runs whether the fetch succeeds or
        // throws.
        setRefreshing(true);

        getColorItemsFromApi = new SafeAsyncTask() {
            public Boolean call() throws Exception {
                items = getListItemsFromApi();
                // Always true once the call returns, since the fetch substitutes an empty list for
                // null.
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
                // On failure items keeps its old value, so the previous list stays visible.
                ExceptionHandler.handle(BaseFragment.apiKey, "FilterableListByNameFragment", e);
                }

            @Override
            protected final void onFinally() throws RuntimeException {
                getColorItemsFromApi = null;
                setRefreshing(false);
            }
        };
        getColorItemsFromApi.execute();
    }

    /**
     * Each call wraps items and mode in a new adapter. The filter setup below runs even when
     * listView is null.
     */
    public final void  displayListData() {
        final FilterableListByColorAdapter adapter = new FilterableListByColorAdapter(getActivity(), items, mode);

        if (listView != null) {
            listView.setAdapter(adapter);
            selectedItem = sharedPreferences.getInt("LIST_BY_COLOR_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
            Ln.d("selectedItem is %d", selectedItem);

            // 0 means nothing saved, and a row at or beyond getCount() is skipped. A restored
            // position is cleared so it applies only once.
            if (selectedItem != 0 && selectedItem < listView.getCount()) {
                listView.setSelection(selectedItem);
                editor.putInt("LIST_BY_COLOR_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
                editor.commit();
            }

            adapter.notifyDataSetInvalidated();
            showList();
        }

        // The filter box shows only when there are more than 10 colors, so 10 hides it and 11
        // shows it.
        if (items.size() <=10) { filterLayout.setVisibility(View.GONE); } else { filterLayout.setVisibility(View.VISIBLE); }

        // Removing the old watcher before adding the new one stops typing from filtering adapters
        // left over from earlier calls.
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
     * Modes 0 to 3 map to the rack, wish, swap and item color lists. Any other mode, including the
     * search modes, leaves result null and yields an empty list.
     */
    public List<Color> getListItemsFromApi() {
        List<Color> result = null;

        // A detached fragment has no activity to build the service, so it gets the empty list.
        if( getActivity() != null ) {

            switch (mode) {
                case 0:
                    result = APIService.getTokenService(getActivity(), apiKey).getRackListByColor();
                    break;
                case 1:
                    result = APIService.getTokenService(getActivity(), apiKey).getWishListByColor();
                    break;
                case 2:
                    result = APIService.getTokenService(getActivity(), apiKey).getSwapListByColor();
                    break;
                case 3:
                    result = APIService.getTokenService(getActivity(), apiKey).getItemListByColor();
                    break;
            }
        }

        // Null or empty results become the immutable Collections.emptyList(), keeping items
        // non-null for displayListData.
        if (result == null || result.size() == 0) {
            result = Collections.emptyList();
        }
        return result;
    }

}
