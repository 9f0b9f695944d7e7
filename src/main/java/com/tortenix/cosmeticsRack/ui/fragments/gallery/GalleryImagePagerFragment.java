/*
 * Hosts a ViewPager over all images of one item. setItemId and setItemName must be called before
 * the view is created, because loadImages reads both. loadImages chains two API calls, first the
 * image list and then the primary image id, and builds a fresh adapter and moves to the requested
 * page only after both succeed. Child detail fragments call it again after making a change.
 */
package com.tortenix.cosmeticsRack.ui.fragments.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Image;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.ui.fragments.BaseFragment;
import com.tortenix.cosmeticsRack.ui.pagers.GalleryImagePagerAdapter;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Pages through one item's pictures, starting at the one tapped in the gallery (IMAGE_POSITION);
 * the item's primary picture is marked on its page.
 */
public class GalleryImagePagerFragment extends BaseFragment {

    /**
     * Plain fields filled only through the setters; nothing else in this class assigns them.
     */
    private Integer itemId;
    private String itemName;
    private ViewPager pager;

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_pager, container, false);
        pager = (ViewPager) view.findViewById(R.id.gallery_pager);
        // The first page index comes from the hosting activity's intent and defaults to 0.
        loadImages(getActivity().getIntent().getIntExtra("IMAGE_POSITION", 0));
        return view;
    }

    /**
     * Loads the pictures and the primary one, then shows the page at position.
     */
    public void loadImages(final int position) {
        APIService.getTokenService(getActivity(), apiKey).getImages(itemId, new Callback<List<Image>>() {
            @Override
            public void success(final List<Image> images, Response response) {
                // The second request starts only after the first succeeds, so the adapter is built
                // from both results together.
                APIService.getTokenService(getActivity(), apiKey).getPrimaryImage(itemId, new Callback<PostResponse>() {
                    @Override
                    public void success(PostResponse primary, Response response) {
                        // A new adapter replaces the old one on every load, so the pages reflect
                        // the latest image list and primary id.
                        pager.setAdapter(new GalleryImagePagerAdapter(getChildFragmentManager(), itemId, itemName,
                                primary.getResponseId(), position, images));
                        // Clamps the page to the last image. For example, asking for position 4
                        // after a deletion left 4 images gives page 3. With an empty list the
                        // value is -1.
                        pager.setCurrentItem(Math.min(position, images.size() - 1));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // If either request fails, the pager keeps its previous adapter and page.
                        ExceptionHandler.handle(apiKey, "getPrimaryImage Failed", error);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                ExceptionHandler.handle(apiKey, "getImages Failed", error);
            }
        });
    }
}
