/*
 * Shows the user's colors as a filterable grid for the list that mode selects, loading them
 * through the token API service. getListColors runs a SafeAsyncTask whose call() fills the
 * inherited items list and whose onSuccess calls displayListData. displayListData attaches the
 * adapter, restores a saved position from shared preferences and connects the filter field.
 * Tapping a color stores its position and opens FilterCarouselActivity filtered by that color.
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
import com.tortenix.cosmeticsRack.core.serializables.Color;
import com.tortenix.cosmeticsRack.ui.adapters.grid.FilterableGridByColorAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.FilterCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;

import java.util.Collections;
import java.util.List;

public class FilterableGridByColorFragment extends FilterableBaseGridFragment<Color> {

	@BindView(R.id.filter_field) EditText filterField;

	private SafeAsyncTask<Boolean> getColorItemsFromApi;

	@Override
	public void onResume() {
		super.onResume();
		// Unlike the brand and name grids, this one reuses items it already holds on resume and
		// fetches only when nothing has been loaded. A pull to refresh still forces a new fetch.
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
		setEmptyText(R.string.empty_grid_by_color);
	}

	@Override
	public final void onGridItemClick(GridView grid, int position) {
		Color item = (Color) grid.getItemAtPosition(position);
		Ln.d("Clicked %d", position);
		// Stored per filter and mode, for example GRID_BY_COLOR_SELECTED_ITEM_0_2 for filter 0 and
		// mode 2. displayListData reads and clears this same key.
		editor.putInt("GRID_BY_COLOR_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), position);
		editor.commit();
		Intent intent = new Intent(getActivity(), FilterCarouselActivity.class);
		intent.putExtra("item_list_by_color", item);
		intent.putExtra("MODE", mode);
		// Code 2 matches the color branch of the name grid's getListItemsFromApi, with
		// FILTER_VALUE as the color id.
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
		setRefreshing(true);
		getColorItemsFromApi = new SafeAsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// getListItemsFromApi turns null into an empty list, so this returns true unless
				// the fetch throws.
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
				// onFinally resets the refresh state whether the fetch succeeded or failed.
				getColorItemsFromApi = null;
				setRefreshing(false);
			}
		};
		getColorItemsFromApi.execute();
	}

	public final void displayListData() {
		final FilterableGridByColorAdapter adapter = new FilterableGridByColorAdapter(getActivity(), items, mode);
		if (gridView != null) {
			gridView.setAdapter(adapter);
			selectedItem = sharedPreferences.getInt("GRID_BY_COLOR_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
			Ln.d("selectedItem is %d", selectedItem);
			// A saved position is applied only if it is non-zero and within the new grid, and it
			// is then reset to 0 so it restores only once. Because the default is 0, the first
			// cell is never restored.
			if ((selectedItem != 0) && (selectedItem < gridView.getCount())) {
				gridView.setSelection(selectedItem);
				editor.putInt("GRID_BY_COLOR_SELECTED_ITEM_" + filter.toString() + "_" + mode.toString(), 0);
				editor.commit();
			}
			adapter.notifyDataSetInvalidated();
			showList();
		}
		// The filter bar is hidden for ten or fewer colors; for example, 10 hide it and 11 show
		// it.
		if (items.size() <= 10) {
			filterLayout.setVisibility(View.GONE);
		} else {
			filterLayout.setVisibility(View.VISIBLE);
		}
		// Removing the old watcher before adding the new one keeps exactly one listener, tied to
		// the adapter created in this call.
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

	public List<Color> getListItemsFromApi() {
		List<Color> result = null;
		if (getActivity() != null) {
			// mode must be non-null, since the switch unboxes it. Only modes 0 to 3 are handled:
			// rack, wish, swap and item lists. Search modes and any other value leave the result
			// null, and it becomes empty below.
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
				default:
					break;
			}
		}
		// Normalising to an empty list lets displayListData call items.size() safely.
		if (result == null || result.size() == 0) {
			result = Collections.emptyList();
		}
		return result;
	}
}
