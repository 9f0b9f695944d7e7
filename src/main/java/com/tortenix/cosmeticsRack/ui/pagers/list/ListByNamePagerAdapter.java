/*
 * Builds a one-tab list pager holding a FilterableListByNameFragment titled by_name, which gets
 * the list type and the filterBy and filterValue pair given to the constructor. getCount is 1, so
 * only position 0 is ever requested; any other position would get a null title and a null
 * fragment.
 */
package com.tortenix.cosmeticsRack.ui.pagers.list;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByNameFragment;

public class ListByNamePagerAdapter extends FragmentStatePagerAdapter {

    private final Resources resources;
    private Integer type;
    private Integer filterBy;
    private Integer filterValue;

    /**
     * Create Adapter
     */
    @SuppressWarnings("WeakerAccess")
    public ListByNamePagerAdapter(Resources resources, FragmentManager fragmentManager, Integer type, Integer filterBy, Integer filterValue) {
        super(fragmentManager);
        this.type = type;
        this.resources = resources;
        this.filterBy = filterBy;
        this.filterValue = filterValue;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;

        switch (position) {
            case 0:
                title = resources.getString(R.string.by_name);
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(final int position) {
        FilterableListByNameFragment fragment = null;
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                fragment = new FilterableListByNameFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                // The filter pair reaches the fragment through a setter on the new instance, not
                // through args, which stays an empty Bundle.
                fragment.setFilter(filterBy, filterValue);
                break;
        }
        return fragment;
    }
}
