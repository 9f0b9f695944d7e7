/*
 * Supplies one GalleryImageDetailFragment per image to a ViewPager, so the page count is the size
 * of images, which must be non-null. Each page is built on demand from the image at its position,
 * together with the item's id and name, the primary image id, the position and the total.
 */
package com.tortenix.cosmeticsRack.ui.pagers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortenix.cosmeticsRack.core.serializables.Image;
import com.tortenix.cosmeticsRack.ui.fragments.gallery.GalleryImageDetailFragment;

import java.util.List;

public class GalleryImagePagerAdapter extends FragmentStatePagerAdapter {

    Integer primaryImageId;
    Integer itemId;
    List<Image> images;
    String itemName;

    public GalleryImagePagerAdapter(FragmentManager fm, Integer itemId, String itemName, Integer primaryImageId, Integer imagePosition, List<Image> images) {
        super(fm);

        this.itemName = itemName;
        this.images = images;
        this.itemId = itemId;
        this.primaryImageId = primaryImageId;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Fragment getItem(int position) {

        String imagePath = images.get(position).getImagePath();
        Integer imageId = images.get(position).getImageId();

        // For the third of five images this passes position 2 and count 5.
        return GalleryImageDetailFragment.newInstance(itemId, itemName, imagePath, imageId, primaryImageId, position, images.size());
    }
}
