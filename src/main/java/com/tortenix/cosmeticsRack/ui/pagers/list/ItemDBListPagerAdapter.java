/*
 * List form of ItemDBGridPagerAdapter: three tabs in the order 0 brand, 1 type, 2 color, each a
 * new list fragment given an empty arguments Bundle and the type. Unlike the grid form, type comes
 * from the caller, so this pager can show any list type. getPageTitle and getItem must keep the
 * same order.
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
import com.tortenix.cosmeticsRack.ui.fragments.list.FilterableListByTypeFragment;

public class ItemDBListPagerAdapter extends FragmentStatePagerAdapter {
    private final Resources resources;
    /**
     * Handed unchanged to each tab's fragment by setType; the tab count does not depend on it.
     */
    Integer type;

    /**
     * Create Adapter
     */
    @SuppressWarnings("WeakerAccess")
    public ItemDBListPagerAdapter(Resources resources, FragmentManager fragmentManager, Integer type) {
        super(fragmentManager);

        this.resources = resources;
        this.type = type;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;

        switch (position) {
            case 0:
                title = resources.getString(R.string.by_brand);
                break;

            case 1:
                title = resources.getString(R.string.by_type);
                break;

            case 2:
                title = resources.getString(R.string.by_color);
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(final int position) {

        FilterableBaseListFragment fragment = null;
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                fragment = new FilterableListByBrandFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 1:
                // The middle tab is the type list, whose rows open a carousel filtered by the
                // tapped type.
                fragment = new FilterableListByTypeFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 2:
                fragment = new FilterableListByColorFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;
        }
        // Null only for positions beyond 2, which getCount keeps the pager from asking for.
        return fragment;
    }
}
