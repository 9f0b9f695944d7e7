/*
 * Builds the item detail screen: it inflates the layout, looks up the four toggle buttons and four
 * text fields into fields of the parent class, and fills them through refreshLayout. All four
 * toggles share the parent's onClickHandler. refreshLayout runs once when the view is created and
 * again on every resume, so values changed elsewhere appear when the user returns.
 */
package com.tortenix.cosmeticsRack.ui.fragments.item_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.tortenix.cosmeticsRack.R;

/**
 * @description Implementation of base item detail fragment
 */
public class ItemDetailFragment extends ItemDetailBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add entries to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_item_detail, container, false);
        /**
         * Initialize custom UI widgets
         */
        toggleRack = (ToggleButton) view.findViewById(R.id.item_detail_fragment_toggle_rack);
        toggleWishlist = (ToggleButton) view.findViewById(R.id.item_detail_fragment_toggle_wishlist);
        toggleSwaplist = (ToggleButton) view.findViewById(R.id.item_detail_fragment_toggle_swaplist);
        reportDuplicate = (ToggleButton) view.findViewById(R.id.item_detail_fragment_report_duplicate);

        itemBrandText = (EditText) view.findViewById(R.id.item_detail_fragment_brand_text);
        itemTypeText =  (EditText) view.findViewById(R.id.item_detail_fragment_type_text);
        itemType2Text = (EditText) view.findViewById(R.id.item_detail_fragment_type2_text);
        itemCollectionText = (EditText) view.findViewById(R.id.item_detail_fragment_collection_text);

        // Runs after every widget has been assigned, so refreshLayout can fill the fields it
        // reads.
        refreshLayout();

        /**
         * Listeners
         */
        toggleRack.setOnClickListener(onClickHandler);
        toggleWishlist.setOnClickListener(onClickHandler);
        toggleSwaplist.setOnClickListener(onClickHandler);
        reportDuplicate.setOnClickListener(onClickHandler);

        return view;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Refilling on each resume picks up changes made on other screens, such as the edit page.
        refreshLayout();
    }



}
