/*
 * List version of the rack screen. Resume or pull-to-refresh calls getListItems, which fetches on
 * a background thread, stores the result in items and calls displayListData on the main thread.
 * getListItemsFromApi is the only hook. displayListData constructs its adapter type directly, so
 * subclasses change the request but share that adapter.
 */
package com.tortenix.cosmeticsRack.ui.fragments.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.adapters.TextWatcherAdapter;
import com.tortenix.cosmeticsRack.ui.adapters.list.FilterableListByNameWithWornDateAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.List;

/**
 * The rack ordered by how often each item was worn. Tapping an item opens its detail.
 */
public class FilterableListByNameWithWornCountFragment extends FilterableBaseListFragment<Item> {

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume.
        getListItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_items);
    }

    @Override
    public final void onListItemClick(ListView l, int position) {
        Intent intent = new Intent(getActivity(), ItemDetailCarouselActivity.class);
        // The clicked row's Item goes to the detail carousel under the same extra key the grid
        // uses.
        intent.putExtra("item_list_by_name", (Item) l.getItemAtPosition(position));
        startActivity(intent);
    }

    @Override
    public final void onDoRefresh() {
        getListItems();
    }

    /**
     * Blocking request, run from SafeAsyncTask's worker thread.
     */
    protected List<Item> getListItemsFromApi() {
        return APIService.getTokenService(getActivity(), apiKey).getRackListByWornCount();
    }

    public void getListItems() {
        // setRefreshing(false) runs in onFinally after either outcome.
        setRefreshing(true);
        new SafeAsyncTask<List<Item>>() {
            public List<Item> call() throws Exception {
                return getListItemsFromApi();
            }

            @Override
            protected void onSuccess(List<Item> list) throws Exception {
                // Failed fetches never reach this point, so items keeps its last value.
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
        // Without a list view nothing is shown, but the data stays in items for the next display.
        if (listView == null) {
            return;
        }
        // There is no createAdapter hook here, so every subclass gets this adapter. Its filter is
        // called directly, without a cast.
        final FilterableListByNameWithWornDateAdapter adapter = new FilterableListByNameWithWornDateAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        showList();
        // Ten or fewer items hide the filter row; eleven or more show it.
        if (items.size() <= 10) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }
        // Swapping the watcher keeps exactly one listener on the field across reloads.
        filterField.removeTextChangedListener(filterWatcher);
        filterField.addTextChangedListener(filterWatcher = new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString());
            }
        });
    }
}
