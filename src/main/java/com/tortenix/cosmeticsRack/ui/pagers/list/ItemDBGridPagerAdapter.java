/*
 * Supplies a three-tab grid pager for one fixed list type, 3, with brand, type and color tabs and
 * no name or worn tabs. Tab order here is 0 brand, 1 type, 2 color, so the positions differ from
 * GridPagerAdapter, where the type tab is position 2. getPageTitle and getItem must keep the same
 * order, and each tab gets a new fragment with an empty arguments Bundle.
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
import com.tortenix.cosmeticsRack.ui.fragments.grid.FilterableGridByTypeFragment;

public class ItemDBGridPagerAdapter extends FragmentStatePagerAdapter {
    private final Resources resources;
    Integer type;

    /**
     * Create Adapter
     */
    @SuppressWarnings("WeakerAccess")
    public ItemDBGridPagerAdapter(Resources resources, FragmentManager fragmentManager) {
        super(fragmentManager);

        this.resources = resources;
        // Set here and not taken from a caller, so every tab shows list type 3.
        this.type = 3;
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

        // Each call builds a new fragment; type reaches it through setType, not through args.
        FilterableBaseGridFragment fragment = null;
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                fragment = new FilterableGridByBrandFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 1:
                fragment = new FilterableGridByTypeFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;

            case 2:
                fragment = new FilterableGridByColorFragment();
                fragment.setArguments(args);
                fragment.setType(type);
                break;
        }
        // Positions past 2 return null, but getCount of 3 keeps the pager from asking for them.
        return fragment;
    }
}
