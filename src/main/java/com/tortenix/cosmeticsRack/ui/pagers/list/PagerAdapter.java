/*
 * Feeds the list pager with list fragments for one type: name, brand, type and color for every
 * type, plus worn-count and worn-date tabs only when type is 0. getCount, getPageTitle and getItem
 * all compare type with 0, so type must be non-null. The positions match GridPagerAdapter, so the
 * list and grid forms show their tabs in the same order.
 */
package com.tortenix.cosmeticsRack.ui.pagers.list;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.FilterableBaseListFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByBrandFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByColorFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByNameFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByNameWithWornCountFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByNameWithWornDateFragment;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByTypeFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private final Resources resources;
    Integer type;

    /**
     * Create Adapter
     */
    @SuppressWarnings("WeakerAccess")
    public PagerAdapter(Resources resources, FragmentManager fragmentManager, Integer type) {
        super(fragmentManager);

        this.resources = resources;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Example: type 0 gives 6 tabs and type 2 gives 4, so positions 4 and 5 exist only for
        // type 0.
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

            case 4:
            // This check repeats what getCount ensures; for other types position 4 is not
            // requested, and the title would stay null.
            if (type == 0)
                title = resources.getString(R.string.by_times_worn);
            break;

            case 5:
                if (type == 0)
                    title = resources.getString(R.string.by_date_worn);
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(final int position) {

        // Each call builds a new fragment; args is left empty and type reaches the fragment
        // through setType.
        FilterableBaseListFragment fragment = null;
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                fragment = new FilterableListByNameFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 1:
                fragment = new FilterableListByBrandFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 2:
                fragment = new FilterableListByTypeFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 3:
                fragment = new FilterableListByColorFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 4:
                // For other types the fragment stays null, but the pager never asks for this
                // position then, since getCount is 4.
                if (type == 0) {
                    fragment = new FilterableListByNameWithWornCountFragment();
                    fragment.setArguments(args);
                    fragment.setType(type);
                }
                break;

            case 5:
                if (type == 0) {
                    fragment = new FilterableListByNameWithWornDateFragment();
                    fragment.setArguments(args);
                    fragment.setType(type);
                }
                break;

        }
        return fragment;
    }
}
