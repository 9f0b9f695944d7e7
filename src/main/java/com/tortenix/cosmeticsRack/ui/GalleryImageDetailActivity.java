/*
 * Hosts a gallery image pager fragment in the content layout and hands it the item id and name
 * from the launching intent.
 */
package com.tortenix.cosmeticsRack.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tortenix.cosmeticsRack.R;

import com.tortenix.cosmeticsRack.ui.fragments.gallery.GalleryImagePagerFragment;

public class GalleryImageDetailActivity extends HomeMenuSlidingFragmentActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contentlayout);

        //get intent details to show the detailed activity
        int itemId = getIntent().getIntExtra("ITEM_ID", 0);
        // Both extras are optional: an id of 0, the getIntExtra default, or a null name leaves the
        // matching setter uncalled.
        String itemName = getIntent().getStringExtra("ITEM_NAME");

        // create new detail fragment or use existing one (in case this was recreated)
        if (getSupportFragmentManager().findFragmentByTag(
                "NewGalleryImageDetailActivity") == null) {

            GalleryImagePagerFragment galleryImageDetailFragment = new GalleryImagePagerFragment();
            if (itemId != 0) {
                galleryImageDetailFragment.setItemId(itemId);
            }
            if (itemName != null) {
                galleryImageDetailFragment.setItemName(itemName);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.contentLayout, galleryImageDetailFragment,
                    "NewGalleryImageDetailActivity");
            // commit schedules the transaction rather than running it at once, so the fragment
            // attaches when the manager next runs pending transactions.
            ft.commit();
        }

    }
}
