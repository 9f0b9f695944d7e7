/*
 * Feeds a ViewPager with grid fragments for one list type, each tab a different grid fragment with
 * its title from a string resource. getCount decides how many positions the pager asks for.
 * getItem builds a new fragment for each requested position, attaches an empty arguments Bundle
 * and then sets the type.
 */
package com.tortenix.cosmeticsRack.ui.pagers.list;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseGridFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByBrandFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByColorFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByNameFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByNameWithWornCountFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByNameWithWornDateFragment;
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByTypeFragment;

/**
 * A grid pager with six tabs for the rack and four for the other lists. The positions in
 * getPageTitle and getItem must stay in the same order: 0 name, 1 brand, 2 type, 3 color,
 * 4 times worn, 5 date worn.
 */
public class GridPagerAdapter extends FragmentStatePagerAdapter {
    private final Resources resources;
    /**
     * Must be non-null: getCount compares it with 0, which unboxes the Integer and throws
     * NullPointerException on null.
     */
    Integer type;

    /**
     * Create Adapter
     */
    @SuppressWarnings("WeakerAccess")
    public GridPagerAdapter(Resources resources, FragmentManager fragmentManager, Integer type) {
        super(fragmentManager);

        this.resources = resources;
        this.type = type;

    }

    @Override
    public int getCount() {
        // As in the list form's PagerAdapter, only the rack (type 0) has the two worn pages.
        return type == 0 ? 6 : 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;

        switch (position) {
            case 0:
                title = resources.getString(R.string.by_name);
                break;

            case 1:
                title = resources.getString(R.string.by_brand);
                break;

            case 2:
                title = resources.getString(R.string.by_type);
                break;

            case 3:
                title = resources.getString(R.string.by_color);
                break;

            // Reached only when type is 0; for any other type getCount returns 4, which alone
            // keeps positions 4 and 5 from being asked for.
            case 4:
                title = resources.getString(R.string.by_times_worn);
                break;

            case 5:
                title = resources.getString(R.string.by_date_worn);
                break;
        }
        // Positions outside 0 to 5 leave the title null.
        return title;
    }

    @Override
    public Fragment getItem(final int position) {

        FilterableBaseGridFragment fragment = null;
        // Left empty; type reaches each fragment through setType, not through the arguments.
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                // Each case builds a new instance; the state adapter keeps and restores fragments
                // across page changes.
                fragment = new FilterableGridByNameFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 1:
                fragment = new FilterableGridByBrandFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 2:
                fragment = new FilterableGridByTypeFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 3:
                fragment = new FilterableGridByColorFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 4:
                fragment = new FilterableGridByNameWithWornCountFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 5:
                fragment = new FilterableGridByNameWithWornDateFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

        }
        // Any position outside 0 to 5 returns null, and getCount keeps the pager from asking for
        // one.
        return fragment;
    }
}
