/*
 * Shows the user's brands as a filterable grid for the list that mode selects, and fetches them
 * from the token API service on every resume or refresh. getListBrands runs a SafeAsyncTask. Its
 * call() fills the inherited items list through getListItemsFromApi, and its onSuccess hands off
 * to displayListData. displayListData builds the adapter, restores a saved grid position from
 * shared preferences and attaches the text filter. Tapping a brand saves its position under the
 * same preference key and opens FilterCarouselActivity for that brand.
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
import com.tortenix.cosmeticsRack.core.serializables.Brand;
import com.tortenix.cosmeticsRack.ui.adapters.grid.FilterableGridByBrandAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.FilterCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.Collections;
import java.util.List;

public class FilterableGridByBrandFragment extends FilterableBaseGridFragment<Brand> {

	@BindView(R.id.filter_field) EditText filterField;

	private SafeAsyncTask<Boolean> getBrandItemsFromApi;

	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched again on every resume, so coming back from the carousel reloads it
		// and then restores the position that onGridItemClick saved.
		getListBrands();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(R.string.empty_grid_by_brand);
	}

	@Override
	public final void onGridItemClick(GridView grid, int position) {
		Brand item = (Brand) grid.getItemAtPosition(position);
		Ln.d("Clicked %d", position);
		// The key joins filter and mode, so each list keeps its own position; for example, filter
		// 0 and mode 1 give GRID_BY_BRAND_SELECTED_ITEM_0_1. displayListData reads the same key.
		// Both filter and mode must be non-null, or toString() throws.
		editor.putInt("GRID_BY_BRAND_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), position);
		editor.commit();
		Intent intent = new Intent(getActivity(), FilterCarouselActivity.class);
		intent.putExtra("item_list_by_brand", item);
		intent.putExtra("MODE", mode);
		// Filter code 1 is the value that the name grid's getListItemsFromApi treats as filtering
		// by brand, with FILTER_VALUE as the brand id.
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
		setRefreshing(true);
		getBrandItemsFromApi = new SafeAsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// getListItemsFromApi never returns null, so unless it throws, this always reports
				// true.
				items = getListItemsFromApi();
				return items != null;
			}

			@Override
			public final void onSuccess(Boolean b) throws Exception {
				displayListData();
			}

			@Override
			protected final void onException(final Exception e) throws RuntimeException {
				ExceptionHandler.handle(apiKey, "FilterableGridByNameFragment", e);
			}

			@Override
			protected final void onFinally() throws RuntimeException {
				// onFinally clears the task reference and the refresh state after both success and
				// exception.
				getBrandItemsFromApi = null;
				setRefreshing(false);
			}
		};
		getBrandItemsFromApi.execute();
	}

	public final void displayListData() {
		final FilterableGridByBrandAdapter adapter = new FilterableGridByBrandAdapter(getActivity(), items, mode);
		if (gridView != null) {
			gridView.setAdapter(adapter);
			// The default is also 0, so position 0 is never restored. A stored position is used
			// once and then reset to 0. It is ignored if the new list is too short; for example, a
			// saved 12 is ignored with 10 items.
			selectedItem = sharedPreferences.getInt("GRID_BY_BRAND_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
			Ln.d("selectedItem is %d", selectedItem);
			if ((selectedItem != 0) && (selectedItem < gridView.getCount())) {
				gridView.setSelection(selectedItem);
				editor.putInt("GRID_BY_BRAND_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
				editor.commit();
			}
			adapter.notifyDataSetInvalidated();
			showList();
		}
		// The filter bar appears only for lists longer than ten: 10 brands hide it and 11 show it.
		// This check runs even when gridView is null.
		if (items.size() <= 10) {
			filterLayout.setVisibility(View.GONE);
		} else {
			filterLayout.setVisibility(View.VISIBLE);
		}
		// The previous watcher is removed first, so only one watcher stays attached and typing
		// filters the adapter just built rather than one from an earlier load.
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

	public List<Brand> getListItemsFromApi() {
		List<Brand> result = null;
		if (getActivity() != null) {
			// mode is unboxed here, so it must be set. Modes 0 to 3 pick the rack, wish, swap or
			// item list. Modes 4 and 5 both run a brand search and return nothing without a search
			// string. Any other mode falls through to the empty result.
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
					if (searchString != null) {
						result = APIService.getTokenService(getActivity(), apiKey).searchListByBrand(searchString);
					}
					break;
				case 5:
					if (searchString != null) {
						result = APIService.getTokenService(getActivity(), apiKey).searchListByBrand(searchString);
					}
					break;
				default:
					break;
			}
		}
		// Null, empty and skipped results all become an empty list, so callers can use
		// items.size() without a null check.
		if (result == null || result.size() == 0) {
			result = Collections.emptyList();
		}
		return result;
	}
}
