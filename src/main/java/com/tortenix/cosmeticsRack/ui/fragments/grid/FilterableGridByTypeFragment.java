/*
 * Shows one card per type in a filterable grid and opens a carousel filtered to the type the user
 * taps. getListTypes fetches the list on a background task, choosing the endpoint by mode, and
 * then hands it to displayListData. displayListData builds the adapter, restores a saved grid
 * position and connects the filter field to the adapter. onResume loads the list only when none is
 * held yet and otherwise redraws the held list. onGridItemClick and displayListData share one
 * preference key built from filter and mode: the click saves the tapped position there, and the
 * next display restores it once and resets it to 0.
 */
package com.tortenix.cosmeticsRack.ui.fragments.grid;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Type;
import com.tortenix.cosmeticsRack.ui.adapters.grid.FilterableGridByTypeAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.FilterCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.Collections;
import java.util.List;

/**
 * @descritpion Lists all distinct types as grid items
 */
public class FilterableGridByTypeFragment extends FilterableBaseGridFragment<Type>
{
    /**
     * Set by the view binding; each change to its text filters the current adapter.
     */
    @BindView(R.id.filter_field) EditText filterField;

    /**
     * Holds the request while it runs and is cleared in onFinally, so a non-null value means a
     * load is in progress.
     */
    private SafeAsyncTask<Boolean> getTypeItemsFromApi;

    @Override
    public void onResume()
    {
        super.onResume();
        // A list is fetched only when none has been loaded yet; later resumes reuse the held list,
        // and only onDoRefresh forces a new request.
        if (items == null)
        {
            getListTypes();
        } else
        {
            displayListData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setEmptyText(R.string.no_types_list);

    }

    @Override
    public final void onGridItemClick(GridView list, int position)
    {
        // The adapter's item at this position supplies the id and name put into the carousel
        // extras below.
        Type item = (Type) list.getItemAtPosition(position);
        Ln.d("Clicked %d", position);

        // Save the currently selected item
        editor.putInt("GRID_BY_TYPE_SELECTED_ITEM_"+filter.toString()+"_"+mode.toString(), position);
        // commit writes the position before the carousel starts, so displayListData can read it
        // back when this fragment is shown again.
        editor.commit();

        Intent i = new Intent(getActivity(), FilterCarouselActivity.class);
        i.putExtra("item_list_by_type", item);
        i.putExtra("MODE",mode);
        i.putExtra("FILTER_BY", 3);
        // The type id goes with a fixed FILTER_BY value, so the carousel shows only items of this
        // type in the current mode.
        i.putExtra("FILTER_VALUE", item.getTypeId());
        i.putExtra("TITLE", item.getTypeName());

        startActivity(i);
    }

    @Override
    public final void onDoRefresh()
    {
        getListTypes();
    }



    public void getListTypes()
    {
        // The indicator is switched off both in onFinally and at the end of displayListData.
        setRefreshing(true);
        getTypeItemsFromApi = new SafeAsyncTask<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                // call() runs off the main thread. items keeps the list shown until the request
                // returns.
                items = getListItemsFromApi();
                // getListItemsFromApi replaces null with an empty list, so this returns true
                // whenever the request does not throw.
                return (items != null);
            }

            @Override
            public final void onSuccess(Boolean data)throws Exception
            {
                displayListData();
            }

            @Override
            protected final void onException(Exception e) throws RuntimeException
            {
                ExceptionHandler.handle(apiKey, "FilterableGridByNameFragment", e);
            }

            @Override
            protected final void onFinally() throws RuntimeException {
                // Drops the finished task; each refresh builds a new task instead of reusing this
                // one.
                getTypeItemsFromApi = null;
                setRefreshing(false);
            }
        };
        getTypeItemsFromApi.execute();
    }



    public final void displayListData()
    {

        // A new adapter is built on every display, and the watcher below captures this instance.
        final FilterableGridByTypeAdapter adapter = new FilterableGridByTypeAdapter(getActivity(),items,mode);
        if (gridView != null)
        {
            gridView.setAdapter(adapter);

            // Reads the position saved by onGridItemClick, for example key
            // GRID_BY_TYPE_SELECTED_ITEM_<filter>_1 in mode 1, with 0 when nothing is saved.
            selectedItem = sharedPreferences.getInt("GRID_BY_TYPE_SELECTED_ITEM_"+filter.toString()+"_"+mode.toString(), 0);
            Ln.d("selectedItem is %d", selectedItem);

            // A saved value of 0 is left alone because the grid already starts at the top. A
            // position past the end is skipped: a saved 15 with 12 types leaves the grid at the
            // top. After a restore the key is reset to 0, so the jump happens only once.
            if(selectedItem != 0 && selectedItem < gridView.getCount()){
                gridView.setSelection(selectedItem);

                editor.putInt("GRID_BY_TYPE_SELECTED_ITEM_"+filter.toString()+"_"+mode.toString(), 0);
                editor.commit();
            }

            adapter.notifyDataSetInvalidated();
            showList();
        }
        // The filter box is shown only when there are more than 10 types: 10 hides it and 11 shows
        // it.
        if (items.size() <= 10) {
            filterLayout.setVisibility(View.GONE);
        } else {
            filterLayout.setVisibility(View.VISIBLE);
        }
        // The previous watcher is removed before the new one is added, so typing filters only the
        // adapter created in this call.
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
    }

    public List<Type> getListItemsFromApi()
    {
        List<Type> list = null;
        if (getActivity() != null)
        {
            // Modes 0 to 3 select the rack, wish, swap or full item list; any other mode leaves
            // list null.
            switch (mode) {
                case 0:
                    list = APIService.getTokenService(getActivity(),apiKey).getRackListByType();
                    break;
                case 1:
                    list = APIService.getTokenService(getActivity(),apiKey).getWishListByType();
                    break;
                case 2:
                    list = APIService.getTokenService(getActivity(),apiKey).getSwapListByType();
                    break;
                case 3:
                    list = APIService.getTokenService(getActivity(),apiKey).getItemListByType();
                    break;
            }
        }
        // Null and empty results both become an immutable empty list, so callers can use size()
        // without a null check.
        if(list == null || list.size() ==0  ){
            list = Collections.emptyList();
        }
        return list;
    }


}
