/*
 * Shows one image of an item inside the gallery pager and lets the user make it the item's primary
 * image or delete it. newInstance packs every input into the arguments bundle, and onCreateView
 * reads them back to load the picture, set the caption and wire both buttons. Both buttons call
 * the API with the callback built by reload. On success, that callback asks the parent pager
 * fragment to fetch the images again at this page's position.
 */
package com.tortenix.cosmeticsRack.ui.fragments.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.ui.fragments.BaseFragment;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One picture of an item: marks whether it is the primary one, and makes it primary or deletes it.
 */
public class GalleryImageDetailFragment extends BaseFragment {

    /**
     * itemId and imageId are unboxed or dereferenced here, so neither may be null. A null
     * primaryImageId just means this image is not primary.
     */
    public static GalleryImageDetailFragment newInstance(Integer itemId, String itemName, String imagePath, Integer imageId,
                                                         Integer primaryImageId, int position, int count) {
        Bundle args = new Bundle();
        args.putInt("ITEM_ID", itemId);
        args.putString("ITEM_NAME", itemName);
        args.putString("IMAGE_PATH", imagePath);
        args.putInt("IMAGE_ID", imageId);
        // Only the resulting boolean is stored, so the primary id itself never reaches the
        // fragment.
        args.putBoolean("PRIMARY", imageId.equals(primaryImageId));
        args.putInt("POSITION", position);
        args.putInt("COUNT", count);
        GalleryImageDetailFragment fragment = new GalleryImageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        View view = inflater.inflate(R.layout.fragment_gallery_image_detail, container, false);
        // Picasso loads the image path appended to the upload base address asynchronously. The
        // no_image drawable shows while loading and stays if loading fails.
        Picasso.with(getActivity())
                .load("https://api.cosmeticsrack.example/cosmeticsrack_image_uploads_01202015/" + args.getString("IMAGE_PATH"))
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into((ImageView) view.findViewById(R.id.gallery_image));
        // The caption shows a one-based position: POSITION 0 with COUNT 5 is formatted as 1 and 5.
        // The primary image gets a separate string.
        boolean primary = args.getBoolean("PRIMARY");
        ((TextView) view.findViewById(R.id.gallery_image_position)).setText(getString(primary ? R.string.gallery_primary_position
                : R.string.gallery_position, args.getInt("POSITION") + 1, args.getInt("COUNT")));
        View makePrimary = view.findViewById(R.id.gallery_make_primary);
        // The current primary image cannot be made primary again, so its button is disabled.
        makePrimary.setEnabled(!primary);
        makePrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item and image ids are read from the captured bundle when the click happens,
                // using the inherited apiKey for the token service.
                APIService.getTokenService(getActivity(), apiKey).setPrimaryImage(args.getInt("ITEM_ID"), args.getInt("IMAGE_ID"), reload());
            }
        });
        view.findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is addressed by item id and image path, not by image id.
                APIService.getTokenService(getActivity(), apiKey).deleteImage(args.getInt("ITEM_ID"), args.getString("IMAGE_PATH"), reload());
            }
        });
        return view;
    }

    /**
     * Builds the callback shared by both actions: a toast with the server's message, then a reload
     * through the parent.
     */
    private Callback<PostResponse> reload() {
        return new Callback<PostResponse>() {
            @Override
            public void success(PostResponse postResponse, Response response) {
                // The parent fragment must be a GalleryImagePagerFragment or the cast fails.
                // Reloading at this page's POSITION keeps the pager on the changed image, and the
                // parent clamps it if a deletion shortened the list.
                Toaster.showShort(getActivity(), postResponse.getResponseMessage());
                ((GalleryImagePagerFragment) getParentFragment()).loadImages(getArguments().getInt("POSITION"));
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure only goes to the shared handler with a fixed label. Nothing reloads,
                // so the page keeps its previous state.
                ExceptionHandler.handle(apiKey, "gallery image change Failed", error);
            }
        };
    }
}
