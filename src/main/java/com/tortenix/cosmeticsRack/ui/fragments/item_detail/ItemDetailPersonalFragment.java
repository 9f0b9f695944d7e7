/*
 * Builds the personal tab of an item's detail screen. It inflates the layout, binds inherited
 * fields to its views, fills them from the item when one is set, and wires four buttons to the
 * click handler inherited from the base fragment. All views and listeners are bound whether or not
 * an item is set, so with no item the fields start empty but the buttons still respond.
 */
package com.tortenix.cosmeticsRack.ui.fragments.item_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.R;
import com.gc.materialdesign.views.ButtonRectangle;

public class ItemDetailPersonalFragment extends ItemDetailBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_item_detail_personal, container, false);

        lastWorn = (EditText) rootView.findViewById(R.id.item_detail_last_worn);
        itemNote = (FormEditText) rootView.findViewById(R.id.item_note);
        ownCount = (EditText) rootView.findViewById(R.id.item_detail_own_count);
        purchaseDate = (EditText) rootView.findViewById(R.id.item_detail_purchase_date);

        addItemNoteButton = (ButtonRectangle) rootView.findViewById(R.id.item_detail_add_note_button);
        addItemLastWornButton = (ButtonRectangle) rootView.findViewById(R.id.item_detail_last_worn_button);
        setOwnCountButton = (ButtonRectangle) rootView.findViewById(R.id.item_detail_own_count_checkbox);
        setPurchaseDateButton = (ButtonRectangle) rootView.findViewById(R.id.item_detail_purchase_date_checkbox);

        if (item != null) {

            // Own count and purchase date stay empty when the item has no value; the date is shown
            // through formatTimestampToDate.
            if (item.getMyOwnCount() != null) {
                ownCount.setText(item.getMyOwnCount().toString());
            }
            if (item.getPurchaseDate() != null)
                purchaseDate.setText(formatTimestampToDate(item.getPurchaseDate()));

            // The note and last-worn lines are filled unconditionally once an item exists.
            itemNote.setText(item.getItemNote());
            // Gives text such as "Today  (Worn 3 Times)", with two spaces before the bracket; the
            // worn count must not be null here.
            lastWorn.setText(item.getItemLastWorn() + "  (Worn " + item.getWornCount().toString() + " Times)");

            // If worn today, disable the button.
            if (item.getItemLastWorn().equals("Today"))
                addItemLastWornButton.setEnabled(false);

        }

        //Click Handlers.
        addItemNoteButton.setOnClickListener(onClickHandler);
        // All four buttons share one handler, which has to tell them apart by the view it gets.
        addItemLastWornButton.setOnClickListener(onClickHandler);
        setOwnCountButton.setOnClickListener(onClickHandler);
        setPurchaseDateButton.setOnClickListener(onClickHandler);

        //Set Ripple speeds for buttons.
        addItemNoteButton.setRippleSpeed(75f);
        addItemLastWornButton.setRippleSpeed(75f);
        setOwnCountButton.setRippleSpeed(75f);
        setPurchaseDateButton.setRippleSpeed(75f);

        return rootView;
    }
}
