/*
 * Shows an item's history as a filterable list, with gallery and edit actions in the options menu.
 * Each resume and each refresh calls getHistory, which fetches in the background through the token
 * API service. Back on the UI thread it swaps in a new adapter, shows the filter box only for
 * longer lists and rebinds the filter text to that adapter. The item must be set through setItem
 * before a fetch or a menu action runs, because all of them read its id. When the host is not a
 * paid version, both menu actions first show a loaded interstitial ad and carry on once it closes.
 */
package com.tortenix.cosmeticsRack.ui.fragments.item_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.HistoryItem;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.EditItemActivity;
import com.tortenix.cosmeticsRack.ui.HomeMenuSlidingFragmentActivity;
import com.tortenix.cosmeticsRack.ui.ItemDetailGalleryActivity;
import com.tortenix.cosmeticsRack.ui.adapters.list.FilterableListHistoryAdapter;
import com.tortenix.cosmeticsRack.ui.fragments.BaseFragment;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public class ItemDetailHistoryFragment extends FilterableBaseListFragment<HistoryItem>
{
	/**
	 * Holds the running history fetch; onFinally clears it once the fetch completes or fails.
	 */
	SafeAsyncTask<Boolean> getHistoryFromApi;
	/**
	 * Set by the host through setItem; its id picks the history to fetch and fills the extras
	 * passed to the gallery and edit screens.
	 */
	private Item item;



	public void setItem(Item item)
	{
		this.item = item;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Fetches again on every resume, not only the first time the fragment is shown.
		getHistory();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setEmptyText(R.string.no_history);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.item_detail_activity_options, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Gallery and edit are handled here; any other id goes to the superclass, and its answer
		// is returned.
		boolean consumed = true;
		switch (item.getItemId()) {
			case R.id.menu_gallery:
				Ln.d("Gallery Clicked");
				openGallery();

				break;
			case R.id.menu_edit:
				Ln.d("Edit Clicked");
				editItem();
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}


	@Override
	public final void onDoRefresh()
	{
		getHistory();
	}


	public void getHistory()
	{
		// The refresh indicator stays on until onSuccess or onFinally turns it off.
		setRefreshing(true);

		getHistoryFromApi = new SafeAsyncTask()
		{

			@Override
			public Object call() throws Exception
			{
				// items keeps the list shown until the fetch returns; an exception leaves it as
				// it was.
				items = getHistoryFromApi();
				return items != null;
			}

			@Override
			public final void onSuccess(final Object result) throws Exception
			{

				// Each load builds a new adapter over the new items in the current mode, and the
				// watcher below is tied to this instance.
				final FilterableListHistoryAdapter adapter = new FilterableListHistoryAdapter(getActivity(), items, mode);

				// With no list view the adapter is not attached, though the filter box and watcher
				// below are still updated.
				if (listView != null)
				{
					listView.setAdapter(adapter);
					adapter.notifyDataSetInvalidated();
					showList();
				}

				// The filter box shows only above ten entries: 10 items hide it, 11 show it.
				if (ItemDetailHistoryFragment.this.items.size() <= 10)
				{
					filterLayout.setVisibility(View.GONE);
				}
				else
				{
					filterLayout.setVisibility(View.VISIBLE);
				}

				// The previous watcher is removed first; otherwise each reload would add another
				// one that still filters an earlier adapter.
				filterField.removeTextChangedListener(filterWatcher);
				filterField.addTextChangedListener(filterWatcher = new TextWatcher()
				{
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						Ln.d("Text [" + s + "]");
						adapter.getFilter().filter(s.toString());
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}

					public void afterTextChanged(Editable s)
					{
					}
				});

				setRefreshing(false);
				showList();
			}

			@Override
			protected final void onException(final Exception e) throws RuntimeException
			{
				ExceptionHandler.handle(BaseFragment.apiKey, "FilterableListByNameFragment", e);
			}

			@Override
			protected final void onFinally() throws RuntimeException
			{
				// Runs after success or failure, so either way the task reference is dropped and
				// the indicator stops.
				getHistoryFromApi = null;
				setRefreshing(false);
			}
		};
		getHistoryFromApi.execute();
	}

	/**
	 * Gives an empty list instead of null when no activity is attached or the service returns
	 * nothing, so callers can read its size without a null check.
	 */
	public List<HistoryItem> getHistoryFromApi()
	{
		List<HistoryItem> items = null;
		if (this.getActivity() != null)
		{
			if (this.getActivity() != null)
			{
				items = APIService.getTokenService(getActivity(), BaseFragment.apiKey).getHistory(item.getItemId());
			}

		}

		if (items == null || items.size() == 0)
		{
			items = Collections.emptyList();
		}

		return items;
	}


	@Override
	protected final void openGallery()
	{
		Ln.d("Entering openGallery()");

		// The cast expects the host to be a HomeMenuSlidingFragmentActivity.
		boolean paid = ((HomeMenuSlidingFragmentActivity) getActivity()).isPaidVersion();

		if (!paid)
		{
			// Show the ad.
			if (mInterstitialAd != null && mInterstitialAd.isLoaded())
			{
				mInterstitialAd.show();
				// The gallery opens only after the ad is closed, and the next ad is requested at
				// that moment.
				mInterstitialAd.setAdListener(new AdListener()
				{
					public final void onAdClosed()
					{
						// Load the next interstitial.
						requestNewInterstitial();
						openGalleryPage();
					}
				});
			} else
			{
				openGalleryPage();
			}
		} else
		{
			openGalleryPage();
		}
	}

	protected final void openGalleryPage()
	{
		Ln.d("Entering openGalleryPage()");

		try
		{
			Intent intent = new Intent(getActivity(), ItemDetailGalleryActivity.class);
			intent.putExtra("ITEM_ID", item.getItemId());
			intent.putExtra("ITEM_NAME", item.getItemName());
			// The host activity is finished before the gallery starts, so it does not stay on the
			// back stack under the gallery.
			getActivity().finish();
			startActivity(intent);
		} catch (Exception e)
		{
			// A failure while building or starting the intent is reported and shown as a long
			// toast.
			ExceptionHandler.handle(BaseFragment.apiKey, getActivity().getLocalClassName(), e);
			Toaster.showLong(getActivity(), (getResources()
					.getString(R.string.exception_openGallery)));
		}
	}

	@Override
	protected final void editItem()
	{
		Ln.d("Entering editItem()");

		// Same ad gate as openGallery, but it ends in the edit screen.
		boolean paid = ((HomeMenuSlidingFragmentActivity) getActivity()).isPaidVersion();

		if (!paid)
		{
			// Show the ad.
			if (mInterstitialAd != null && mInterstitialAd.isLoaded())
			{
				mInterstitialAd.show();
				mInterstitialAd.setAdListener(new AdListener()
				{
					public final void onAdClosed()
					{
						// Load the next interstitial.
						requestNewInterstitial();
						openEditItemPage();
					}
				});
			} else
			{
				openEditItemPage();
			}
		} else
		{
			openEditItemPage();
		}
	}

	protected final void openEditItemPage()
	{
		Ln.d("Entering openEditItemPage()");
		try
		{
			Intent intent = new Intent(getActivity(), EditItemActivity.class);
			intent.putExtra("ITEM_ID", item.getItemId());
			// Unlike the gallery path, the host activity is not finished here, so going back
			// returns to it.
			intent.putExtra("COLOR_CODE", item.getColorCode());
			startActivity(intent);
		} catch (Exception e)
		{
			ExceptionHandler.handle(BaseFragment.apiKey, getActivity().getLocalClassName(), e);
			Toaster.showLong(getActivity(), (getResources()
					.getString(R.string.exception_openEdit)));
		}
	}
}
