/*
 * Supplies a three-page view pager for search results shown as grids. Each page's title comes from
 * a string resource, and each page is a new grid fragment that getItem builds on request with a
 * type number and the adapter's search query. FragmentStatePagerAdapter decides when pages are
 * built and may destroy and rebuild them, so getItem can run more than once for a position.
 */
package com.tortenix.cosmeticsRack.ui.pagers.search;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByBrandFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByNameFragment;

public class GridSearchPagerAdapter extends FragmentStatePagerAdapter {

    private final Resources resources;
    /**
     * Read each time getItem runs, so a new value reaches only pages built afterwards.
     */
    String query;

    public GridSearchPagerAdapter(Resources resources, FragmentManager fm, String query) {
        super(fm);
        this.resources = resources;
        this.query = query;
    }


    @Override
    public int getCount() {
        // Must match the cases below: only positions 0 to 2 are handled.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Stays null for any position outside 0 to 2.
        String title = null;
        switch (position) {
            case 0:
                title = resources.getString(R.string.cosmetics);
                break;
            case 1:
                title = resources.getString(R.string.on_my_cosmetics_rack);
                break;
            case 2:
                title = resources.getString(R.string.not_on_my_cosmetics_rack);
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        FilterableBaseGridFragment fragment = null;
        // An empty Bundle, new on each call, becomes the fragment's arguments; the type and query
        // go through setters rather than this Bundle.
        Bundle args = new Bundle();


        // Return the correct fragment based on which page we want:
        switch (position) {
            case 0:
                FilterableGridByNameFragment byCategoryAllFragment = new FilterableGridByNameFragment();
                // Pages 0 and 2 pass the same type value (4, all items) and differ only in fragment class.
                byCategoryAllFragment.setType(4);
                byCategoryAllFragment.setSearchString(query);
                byCategoryAllFragment.setArguments(args);
                fragment = byCategoryAllFragment;
                break;
            case 1:
                FilterableGridByNameFragment byCategoryMineFragment = new FilterableGridByNameFragment();
                byCategoryMineFragment.setType(5);
                byCategoryMineFragment.setSearchString(query);
                byCategoryMineFragment.setArguments(args);
                fragment = byCategoryMineFragment;
                break;
            case 2:
                // Page 2 is the only page built from the by-brand fragment class.
                FilterableGridByBrandFragment notMineFragment = new FilterableGridByBrandFragment();
                notMineFragment.setType(4);
                notMineFragment.setSearchString(query);
                notMineFragment.setArguments(args);
                fragment = notMineFragment;
                break;
        }
        return fragment;
    }

}
