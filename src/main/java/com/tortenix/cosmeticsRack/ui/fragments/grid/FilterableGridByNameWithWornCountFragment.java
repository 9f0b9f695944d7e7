/*
 * Shows the user's rack in a grid that can be filtered by typed text. Every resume or
 * pull-to-refresh calls getListItems, which fetches the list on a background thread. Back on the
 * main thread it stores the list in items and calls displayListData to rebuild the adapter and
 * rewire the filter field. getListItemsFromApi and createAdapter are the two hooks a subclass
 * overrides to change the source and the adapter.
 */
package com.tortenix.cosmeticsRack.ui.fragments.grid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.GridView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.adapters.TextWatcherAdapter;
import com.tortenix.cosmeticsRack.ui.adapters.grid.FilterableGridByNameWithWornCountAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.List;

/**
 * The rack as a grid ordered by how often each item was worn. Tapping an item opens its detail.
 */
public class FilterableGridByNameWithWornCountFragment extends FilterableBaseGridFragment<Item> {

    @Override
    public void onResume() {
        super.onResume();
        // The grid is fetched again each time the fragment resumes, not only on first creation.
        getListItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.empty_grid_by_name);
    }

    @Override
    public final void onGridItemClick(GridView l, int position) {
        Intent intent = new Intent(getActivity(), ItemDetailCarouselActivity.class);
        // The cast assumes the grid's adapter holds Item objects. The clicked item travels to the
        // detail carousel as an extra.
        intent.putExtra("item_list_by_name", (Item) l.getItemAtPosition(position));
        startActivity(intent);
    }

    @Override
    public final void onDoRefresh() {
        getListItems();
    }

    /**
     * Runs on SafeAsyncTask's worker thread, so this is a blocking request.
     */
    protected List<Item> getListItemsFromApi() {
        return APIService.getTokenService(getActivity(), apiKey).getRackListByWornCount();
    }

    /**
     * Called on every display and builds a new adapter over the current items list.
     */
    protected BaseAdapter createAdapter() {
        return new FilterableGridByNameWithWornCountAdapter(getActivity(), items);
    }

    public void getListItems() {
        // The refresh indicator turns on before the request and turns off in onFinally, whether
        // the fetch succeeded or failed.
        setRefreshing(true);
        new SafeAsyncTask<List<Item>>() {
            public List<Item> call() throws Exception {
                return getListItemsFromApi();
            }

            @Override
            protected void onSuccess(List<Item> list) throws Exception {
                // items is replaced only on success, so a failed fetch leaves the previous list in
                // place.
                items = list;
                displayListData();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                ExceptionHandler.handle(apiKey, getClass().getSimpleName(), e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                setRefreshing(false);
            }
        }.execute();
    }

    public void displayListData() {
        // Returns early when gridView is null. The fetched list still stays in items for a later
        // display.
        if (gridView == null) {
            return;
        }
        final BaseAdapter adapter = createAdapter();
        gridView.setAdapter(adapter);
        showList();
        // The filter row is shown only above ten items: 10 items hide it, 11 show it.
        if (items.size() <= 10) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }
        // The previous watcher is removed first so typing does not also filter an older adapter.
        // filterWatcher holds the one just added.
        filterField.removeTextChangedListener(filterWatcher);
        // The adapter from createAdapter must implement Filterable, or the cast in this watcher
        // fails on the first keystroke.
        filterField.addTextChangedListener(filterWatcher = new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((Filterable) adapter).getFilter().filter(s.toString());
            }
        });
    }
}
