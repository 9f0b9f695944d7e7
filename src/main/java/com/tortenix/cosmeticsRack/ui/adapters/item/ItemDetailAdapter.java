/*
 * Supplies a five-tab pager for one item's detail screen, where each tab is a different fragment
 * and all of them receive the same Item. getPageTitle and getItem follow the same order: detail,
 * personal, rating, comments, history. A tab's label only matches its content while both switches
 * keep that order and getCount stays at 5. As a state pager adapter, it can destroy off-screen
 * fragments and later call getItem again, which builds a fresh fragment and hands it the item once
 * more.
 */
package com.tortenix.cosmeticsRack.ui.adapters.item;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailCommentsFragment;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailFragment;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailHistoryFragment;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailPersonalFragment;
import com.tortenix.cosmeticsRack.ui.fragments.item_detail.ItemDetailRatingFragment;

public class ItemDetailAdapter extends FragmentStatePagerAdapter {

    private final Resources resources;
    /**
     * This one Item is passed to every tab fragment.
     */
    private Item item;

    public ItemDetailAdapter(Resources resources, FragmentManager fm, Item item) {
        super(fm);
        fm.beginTransaction().commit();
        this.resources = resources;
        this.item = item;

    }

    @Override
    public int getCount() {
        // This must equal the number of cases in both switches below. A larger count would give a
        // null title and a null fragment for the extra positions.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // A position outside 0 to 4 leaves title null.
        switch (position) {
            case 0:
                title = resources.getString(R.string.tab_detail);
                break;
            case 1:
                title = resources.getString(R.string.tab_personal);
                break;
            case 2:
                title = resources.getString(R.string.tab_rating);
                break;
            case 3:
                title = resources.getString(R.string.tab_comments);
                break;
            case 4:
                title = resources.getString(R.string.tab_history);
                break;
        }
        return title;
    }


    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, so no fragment instance is shared between tabs or
        // reused by this method.
        Fragment f = null;
        // The arguments bundle stays empty. The item reaches each fragment only through setItem,
        // called after setArguments.
        Bundle args = new Bundle();
        switch (position) {
            case 0:
                f = new ItemDetailFragment();
                f.setArguments(args);
                ((ItemDetailFragment) f).setItem(item);
                break;
            case 1:
                f = new ItemDetailPersonalFragment();
                f.setArguments(args);
                ((ItemDetailPersonalFragment) f).setItem(item);
                break;
            case 2:
                f = new ItemDetailRatingFragment();
                f.setArguments(args);
                ((ItemDetailRatingFragment) f).setItem(item);
                break;
            case 3:
                f = new ItemDetailCommentsFragment();
                f.setArguments(args);
                ((ItemDetailCommentsFragment) f).setItem(item);
                break;
            case 4:
                f = new ItemDetailHistoryFragment();
                f.setArguments(args);
                ((ItemDetailHistoryFragment) f).setItem(item);
                break;

        }
        return f;
    }

}
