/*
 * Exercises the list screens against items seeded through the API: the rack and wishlist carousels
 * in list and grid layouts, the brand filter screen, the product database's brand, type and colour
 * lists, grid tiles without wifi, colour tiles built from parsed JSON, and the search form and its
 * results. seed creates a signed-in user and a brand with twelve rack items, and keeps the token,
 * the brand and its name for later checks. fragment, rows and waitForRows find a page by exact
 * class and wait on its list or grid adapter count. The DISPLAY_VIEW preference picks list (0) or
 * grid (1), and tests set it before starting an activity.
 */
package com.tortenix.cosmeticsRack;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.core.api.APIInterface;
import com.tortenix.cosmeticsRack.core.serializables.Color;
import com.tortenix.cosmeticsRack.ui.SearchActivity;
import com.tortenix.cosmeticsRack.ui.carousels.FilterCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ListCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.ProductDBListCarouselActivity;
import com.tortenix.cosmeticsRack.ui.carousels.SearchCarouselActivity;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.ui.adapters.grid.FilterableGridByColorAdapter;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByNameFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByNameWithWornDateFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByBrandFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByColorFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByNameFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByNameWithWornCountFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByTypeFragment;
import com.tortenix.cosmeticsRack.ui.pagers.list.GridPagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rack, wishlist and swaplist, the product database, filtered lists and search. */
public class ListsTest extends AppTestCase {

    /**
     * Filled in by seed; the other tests use them to add items or to match brand rows and titles.
     */
    private String token;
    private String brandName;
    private Integer brand;

    /** A signed-in user with twelve items of a new brand on the rack, the first also wished for. */
    private void seed() {
        token = signIn();
        APIInterface api = api(token);
        brandName = "Brand" + UUID.randomUUID().toString().substring(0, 6);
        brand = api.addBrand(brandName).getResponseId();
        for (int i = 1; i <= 12; i++) {
            // The type argument alternates: i = 1 gives 2, i = 2 gives 1. Names run "Lipstick 1
            // <brand>" to "Lipstick 12 <brand>", so the filter "Lipstick 1" matches 1, 10, 11 and
            // 12, which gives four rows.
            Integer id = api.addItem(brand, 1 + i % 2, 3, 1, 0, 2020, brandName + i, "Lipstick " + i + " " + brandName).getResponseId();
            api.addItemtoRack(id);
            // Only the first item goes on the wishlist, so the wishlist shows one item and one
            // brand.
            if (i == 1) {
                api.addItemtoWishlist(id);
            }
        }
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of exactly this class, whether or not it has a view yet, and
        // null when there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The rows of the page of this type that the activity shows now. */
    private static AbsListView rows(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = fragment(activity, type);
        // Anything that is not a list fragment is treated as a grid fragment, so the same wait
        // works in both layouts.
        return fragment instanceof FilterableBaseListFragment ? ((FilterableBaseListFragment) fragment).listView
                : ((FilterableBaseGridFragment) fragment).gridView;
    }

    private static void waitForRows(final FragmentActivity activity, final Class<? extends Fragment> type, final int count)
            throws Exception {
        // The fragment and its adapter may not exist yet, so all three conditions are checked
        // again on each poll.
        waitFor(() -> rows(activity, type) != null && rows(activity, type).getAdapter() != null
                && rows(activity, type).getAdapter().getCount() == count);
    }

    /** The row counts of the search's item tabs, all items first, then the rack. */
    private static String searchCounts(FragmentActivity activity) {
        StringBuilder counts = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FilterableListByNameFragment) {
                AbsListView rows = ((FilterableListByNameFragment) fragment).listView;
                // A by-name list without an adapter yet counts as -1, so a tab that is still
                // loading never matches the expected text; counts are joined with single spaces in
                // the order the fragment manager lists them.
                counts.append(counts.length() > 0 ? " " : "").append(rows == null || rows.getAdapter() == null ? -1 : rows.getAdapter().getCount());
            }
        }
        return counts.toString();
    }

    @Test
    public void theRackHasSixTabsFiltersLongListsAndSwitchesToGrid() throws Exception {
        seed();
        // MODE 0 opens the rack, titled "My Rack", with six tabs.
        ListCarouselActivity rack = start(ListCarouselActivity.class, new Intent().putExtra("MODE", 0));
        assertEquals("My Rack", rack.getTitle().toString());
        ViewPager pager = (ViewPager) rack.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        // The worn-count list is expected to load all twelve seeded items.
        waitForRows(rack, FilterableListByNameWithWornCountFragment.class, 12);

        waitForRows(rack, FilterableListByNameFragment.class, 12);
        FilterableListByNameFragment byName = fragment(rack, FilterableListByNameFragment.class);
        EditText filter = (EditText) byName.getView().findViewById(R.id.filterField);
        assertTrue(filter.isShown());
        filter.setText("Lipstick 1");
        waitForRows(rack, FilterableListByNameFragment.class, 4);

        byName.listView.performItemClick(null, 0, 0);
        // Tapping the first filtered row opens the item detail carousel.
        Intent detail = nextStarted(rack);
        assertEquals(ItemDetailCarouselActivity.class.getName(), detail.getComponent().getClassName());

        ((Spinner) rack.findViewById(R.id.spinnerActivity)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(pager.getAdapter() instanceof GridPagerAdapter);
        assertEquals(1, prefs().getInt("DISPLAY_VIEW", 0));
        waitForRows(rack, FilterableGridByNameFragment.class, 12);
    }

    @Test
    public void theWishlistOpensTheItemsOfATappedBrandInAFilteredList() throws Exception {
        seed();
        // MODE 1 opens the wishlist, which has four tabs.
        ListCarouselActivity wishlist = start(ListCarouselActivity.class, new Intent().putExtra("MODE", 1));
        assertEquals("My Wishlist", wishlist.getTitle().toString());
        assertEquals(4, ((ViewPager) wishlist.findViewById(R.id.pager)).getAdapter().getCount());
        waitForRows(wishlist, FilterableListByNameFragment.class, 1);
        // With one wished item, the by-name list hides its filter field.
        assertTrue(!fragment(wishlist, FilterableListByNameFragment.class).getView().findViewById(R.id.filterField).isShown());

        waitForRows(wishlist, FilterableListByBrandFragment.class, 1);
        // The single brand row opens a FilterCarouselActivity, titled with the brand name and
        // listing only the one wished item.
        rows(wishlist, FilterableListByBrandFragment.class).performItemClick(null, 0, 0);
        Intent filtered = nextStarted(wishlist);
        assertEquals(FilterCarouselActivity.class.getName(), filtered.getComponent().getClassName());

        FilterCarouselActivity brandList = start(FilterCarouselActivity.class, filtered);
        assertEquals(brandName, brandList.getTitle().toString());
        waitForRows(brandList, FilterableListByNameFragment.class, 1);

        ((Spinner) wishlist.findViewById(R.id.spinnerActivity)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // Switching the wishlist to grid keeps the four tabs.
        assertEquals(4, ((ViewPager) wishlist.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void theProductDatabaseListsBrandsTypesAndColoursWithCounts() throws Exception {
        seed();
        final ProductDBListCarouselActivity database = start(ProductDBListCarouselActivity.class, new Intent());
        // The product database has three tabs: brands, types and colours.
        assertEquals(3, ((ViewPager) database.findViewById(R.id.pager)).getAdapter().getCount());
        waitFor(() -> rows(database, FilterableListByBrandFragment.class).getAdapter() != null);
        final AbsListView brands = rows(database, FilterableListByBrandFragment.class);
        boolean found = false;
        // The database also holds other users' brands, so every row is scanned for one titled with
        // the seeded brand whose summary starts with its 12 items.
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            android.view.View row = brands.getAdapter().getView(i, null, brands);
            found |= ((android.widget.TextView) row.findViewById(R.id.list_item_title)).getText().toString().equals(brandName)
                    && ((android.widget.TextView) row.findViewById(R.id.list_item_summary)).getText().toString().startsWith("12 ");
        }
        assertTrue(found);
        // Types need at least one row and colours more than one before the refreshes are tried.
        waitFor(() -> rows(database, FilterableListByTypeFragment.class).getAdapter() != null
                && rows(database, FilterableListByColorFragment.class).getAdapter() != null
                && rows(database, FilterableListByTypeFragment.class).getAdapter().getCount() > 0
                && rows(database, FilterableListByColorFragment.class).getAdapter().getCount() > 1);

        // Each refresh is handed to refreshDuringRefresh with the check that the list still has
        // rows.
        refreshDuringRefresh(fragment(database, FilterableListByTypeFragment.class)::onDoRefresh,
                () -> rows(database, FilterableListByTypeFragment.class).getAdapter().getCount() > 0);
        refreshDuringRefresh(fragment(database, FilterableListByBrandFragment.class)::onDoRefresh,
                () -> rows(database, FilterableListByBrandFragment.class).getAdapter().getCount() > 0);
    }

    @Test
    public void gridTilesShowWithoutWifiAndARecycledColourTileLosesItsColour() throws Exception {
        seed();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the wifi network info and saving DISPLAY_VIEW 1 makes the rack open in grid
        // layout without wifi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        prefs().edit().putInt("DISPLAY_VIEW", 1).commit();
        ListCarouselActivity rack = start(ListCarouselActivity.class, new Intent().putExtra("MODE", 0));
        waitForRows(rack, FilterableGridByNameWithWornDateFragment.class, 12);
        AbsListView worn = rows(rack, FilterableGridByNameWithWornDateFragment.class);
        View tile = worn.getAdapter().getView(0, null, worn);
        // Grid tiles show the brand name as their subtitle.
        assertEquals(brandName, ((TextView) tile.findViewById(R.id.stub_grid_item_subtitle)).getText().toString());

        // Two colours are parsed: Red with a hex value, and Clear with an empty hex.
        List<Color> colours = new Gson().fromJson("[{\"item_color_id\":1,\"item_color_name\":\"Red\",\"item_color_hex\":\"#D32F2F\",\"item_count\":1},"
                + "{\"item_color_id\":9,\"item_color_name\":\"Clear\",\"item_color_hex\":\"\",\"item_count\":1}]", new TypeToken<List<Color>>() { }.getType());
        FilterableGridByColorAdapter adapter = new FilterableGridByColorAdapter(rack, colours, 0);
        View colourTile = adapter.getView(0, null, worn);
        assertNotNull(colourTile.getBackground());
        // The Red tile is passed back as convertView for Clear, so the recycled tile must lose the
        // background it had.
        assertNull(adapter.getView(1, colourTile, worn).getBackground());
    }

    @Test
    public void searchRefusesOtherCharactersAndShowsResultsOfAGoodQuery() throws Exception {
        seed();
        SearchActivity search = start(SearchActivity.class, new Intent());
        FormEditText query = (FormEditText) search.findViewById(R.id.search_string);
        // Both strings must set an error on the field and start no activity.
        for (String refused : new String[]{"lip$tick", "x"}) {
            query.setText(refused);
            search.findViewById(R.id.search_button).performClick();
            assertNotNull(query.getError());
            assertNull(nextStarted(search));
        }

        // A thirteenth item of the brand that is not on the rack makes the all-items count (13)
        // differ from the rack count (12).
        api(token).addItem(brand, 1, 3, 1, 0, 2020, brandName + "x", "Gloss " + brandName);
        query.setText(brandName);
        search.findViewById(R.id.search_button).performClick();
        Intent results = nextStarted(search);
        assertEquals(SearchCarouselActivity.class.getName(), results.getComponent().getClassName());

        // List layout, so the by-name pages are the list fragments that searchCounts reads.
        prefs().edit().putInt("DISPLAY_VIEW", 0).commit();
        SearchCarouselActivity carousel = start(SearchCarouselActivity.class, results);
        waitForRows(carousel, FilterableListByBrandFragment.class, 1);
        // "13 12" means the all-items tab lists 12 seeded plus 1 new item, and the rack tab lists
        // the 12 seeded ones.
        waitFor(() -> searchCounts(carousel).equals("13 12"));
    }
}
