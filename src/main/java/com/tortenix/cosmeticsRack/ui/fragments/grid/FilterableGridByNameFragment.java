/*
 * Shows items as a filterable grid, narrowed by a filter kind and id, a list mode and an optional
 * search string. The three setters store these values, and getListItemsFromApi reads them on every
 * fetch. getListItems runs a SafeAsyncTask that fills items and then calls displayListData, which
 * attaches the adapter, restores a saved position and connects the filter field. Tapping an item
 * saves its position and opens ItemDetailCarouselActivity with that item.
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
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.adapters.grid.FilterableGridByNameAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.Collections;
import java.util.List;

public class FilterableGridByNameFragment extends FilterableBaseGridFragment<Item> {
	@BindView(R.id.filter_field) EditText filterField;

	protected SafeAsyncTask<Boolean> getItemsFromApi;

	@Override
	public void setType(Integer mode) {
		this.mode = mode;
	}

	@Override
	public final void setFilter(Integer filter, Integer filterId) {
		this.filter = filter;
		this.filterId = filterId;
	}

	@Override
	public void setSearchString(String search) {
		this.searchString = search;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched again on every resume, so the filter, mode and search values set
		// before resuming take effect at once.
		getListItems();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(R.string.empty_grid_by_name);
	}

	@Override
	public final void onGridItemClick(GridView grid, int position) {
		Item item = (Item) grid.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), ItemDetailCarouselActivity.class);
		Ln.d("Pushing: %s %s", "item_list_by_name", item.getItemName());
		// Keyed by filter and mode, for example GRID_BY_NAME_SELECTED_ITEM_1_0, so each filtered
		// list remembers its own position. Unlike the brand and color grids, no filter extras are
		// passed; only the item itself goes to the detail carousel.
		editor.putInt("GRID_BY_NAME_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), position);
		editor.commit();
		intent.putExtra("item_list_by_name", item);
		startActivity(intent);
	}

	@Override
	public final void onDoRefresh() {
		getListItems();
	}

	public void getListItems() {
		setRefreshing(true);
		getItemsFromApi = new SafeAsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// items is never null after this call, so the task reports true unless the API
				// call throws.
				items = getListItemsFromApi();
				return items != null;
			}

			@Override
			public final void onSuccess(Boolean b) throws Exception {
				displayListData();
			}

			@Override
			protected final void onException(final Exception e) throws RuntimeException {
				ExceptionHandler.handle(apiKey, "FilterableListByNameFragment", e);
			}

			@Override
			protected final void onFinally() throws RuntimeException {
				// onFinally runs after both outcomes, so the refresh indicator always stops.
				getItemsFromApi = null;
				setRefreshing(false);
			}
		};
		getItemsFromApi.execute();
	}

	public void displayListData() {
		// This adapter takes no mode, unlike the brand and color adapters.
		final FilterableGridByNameAdapter adapter = new FilterableGridByNameAdapter(getActivity(), items);
		if (gridView != null) {
			gridView.setAdapter(adapter);
			selectedItem = sharedPreferences.getInt("GRID_BY_NAME_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
			Ln.d("selectedItem is %d", selectedItem);
			// A non-zero saved position within the new grid is applied once and then reset to 0.
			// Position 0 is indistinguishable from "none saved".
			if ((selectedItem != 0) && (selectedItem < gridView.getCount())) {
				gridView.setSelection(selectedItem);
				editor.putInt("GRID_BY_NAME_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
				editor.commit();
			}
			adapter.notifyDataSetInvalidated();
			showList();
		}
		// The filter bar shows only above ten items; for example, 11 items show it and 10 hide it.
		if (items.size() <= 10) {
			filterLayout.setVisibility(View.GONE);
		} else {
			filterLayout.setVisibility(View.VISIBLE);
		}
		// Only the newest watcher stays attached, so typed text filters the adapter created in
		// this call.
		filterField.removeTextChangedListener(filterWatcher);
		filterField.addTextChangedListener(filterWatcher = new TextWatcher() {
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				Ln.d("Text [" + s + "]");
				adapter.getFilter().filter(s.toString());
			}

			public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(final Editable s) {
			}
		});
		setRefreshing(false);
	}

	public List<Item> getListItemsFromApi() {
		List<Item> result = null;
		if (getActivity() != null) {
			// Both filter and mode are unboxed in these switches, so they must be set before a
			// fetch. For example, filter 2, mode 1 and filterId 7 call getWishListByColor(7).
			switch (filter) {
				//FILTERED BY BRAND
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
							// Under the brand filter, mode 4 makes the same call as mode 3.
							result = APIService.getTokenService(getActivity(), apiKey).getItemListByBrand(filterId);
							break;
						default:
							break;
					}
					break;
				//FILTERED BY COLOR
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
						default:
							break;
					}
					break;
				//FILTERED BY TYPE
				case 3:
					// The color and type branches handle modes 0 to 3 only; other modes leave the
					// result null.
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
						default:
							break;
					}
					break;
				//Unfiltered (default)
				default:
					switch (mode) {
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
						// Mode 4 searches by name across items, and mode 5 searches by name within
						// the rack; each needs a search string.
						case 4:
							if (searchString != null) {
								result = APIService.getTokenService(getActivity(), apiKey).searchListByName(searchString);
							}
							break;
						case 5:
							if (searchString != null) {
								result = APIService.getTokenService(getActivity(), apiKey).searchRackByName(searchString);
							}
							break;
						default:
							break;
					}

					break;
			}
		}
		// Null, empty and unmatched cases all become an empty list, so displayListData can size it
		// without a check.
		if (result == null || result.size() == 0) {
			result = Collections.emptyList();
		}
		return result;
	}
}
