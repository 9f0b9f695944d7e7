/*
 * Exercises the item, brand and collection forms end to end: each test seeds data through the
 * signed-in user's API client, fills a form as a user would, taps its button and checks the result
 * in the next started intent or toast and by reading the backend back through the same client.
 * Names and barcodes get random suffixes from unique because all tests share one backend for the
 * JVM. Spinners and brand suggestions load in the background, so the helpers wait for adapters to
 * fill before a test touches them. Finishing screens are awaited with waitFor on isFinishing,
 * since saves return asynchronously.
 */
package com.tortenix.cosmeticsRack;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.EditText;
import android.widget.Spinner;

import com.tortenix.cosmeticsRack.core.api.APIInterface;
import com.tortenix.cosmeticsRack.core.serializables.Brand;
import com.tortenix.cosmeticsRack.core.serializables.Collection;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.ui.AddBrandActivity;
import com.tortenix.cosmeticsRack.ui.AddCollectionActivity;
import com.tortenix.cosmeticsRack.ui.AddItemActivity;
import com.tortenix.cosmeticsRack.ui.EditBrandActivity;
import com.tortenix.cosmeticsRack.ui.EditCollectionActivity;
import com.tortenix.cosmeticsRack.ui.EditItemActivity;
import com.tortenix.cosmeticsRack.ui.adapters.item.itemBrandFilterAdapter;
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing items, brands and collections. */
public class EditingTest extends AppTestCase {

    /**
     * Six characters of a random UUID keep names apart across tests; unique("") yields a bare
     * six-character code, used here as a barcode.
     */
    private static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 6);
    }

    /**
     * Linear search of the user's brands by exact name, returning null when none matches, so tests
     * can assert whether a brand was created or renamed.
     */
    private static Brand brand(APIInterface api, String name) {
        for (Brand brand : api.getBrands()) {
            if (brand.getBrandName().equals(name)) {
                return brand;
            }
        }
        return null;
    }

    /** Picks the brand of this name from the autocomplete's suggestions, as a user's tap does. */
    private static void pickBrand(AutoCompleteTextView field, String name) throws Exception {
        // The field may be disabled or lack an adapter until brands load, so it is polled first.
        waitFor(() -> field.isEnabled() && field.getAdapter() != null);
        itemBrandFilterAdapter brands = (itemBrandFilterAdapter) field.getAdapter();
        // Each suggestion whose name matches is sent to the item-click listener with its position,
        // as a tap would; parent and view are passed as null.
        for (int i = 0; i < brands.getCount(); i++) {
            if (brands.getItemName(i).equals(name)) {
                field.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
    }

    private static void waitForSpinners(Activity activity, int... ids) throws Exception {
        for (int id : ids) {
            Spinner spinner = (Spinner) activity.findViewById(id);
            // Polls until the spinner has an adapter with at least one entry, so a selection
            // exists.
            waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        }
    }

    /** Asks for the view to be brought on screen, as a user's scroll does, and tells whether it then shows. */
    private static boolean reachable(View view) {
        // requestRectangleOnScreen asks ancestors such as a scroll view to bring the view into
        // sight; getGlobalVisibleRect then returns false if no part of it is visible.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        return view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void addItemChecksTheFormAddsTheItemAndOffersAnExistingOne() throws Exception {
        APIInterface api = api(signIn());
        String brandName = unique("Add");
        Integer brandId = api.addBrand(brandName).getResponseId();
        api.addCollection(brandId, "Spring");
        String barcode = unique("");
        // The BARCODE extra must prefill the barcode field, the extra the dashboard's not-found
        // dialog passes.
        final AddItemActivity form = start(AddItemActivity.class, new Intent().putExtra("BARCODE", barcode));
        EditText barcodeField = (EditText) form.findViewById(R.id.addItem_edittext_barcode);
        assertEquals(barcode, barcodeField.getText().toString());
        waitForSpinners(form, R.id.addItem_spinner_type, R.id.addItem_spinner_color);
        // The second type spinner starts on an entry named NONE, which the saved item keeps.
        assertEquals("NONE", ((com.tortenix.cosmeticsRack.core.serializables.Type)
                ((Spinner) form.findViewById(R.id.addItem_spinner_type2)).getSelectedItem()).getTypeName());

        EditText name = (EditText) form.findViewById(R.id.addItem_edittext_name);
        assertTrue(reachable(form.findViewById(R.id.addItem_button_add_item)));
        form.findViewById(R.id.addItem_button_add_item).performClick();
        // The first tap with an empty name sets an error on the name field; the second, with a
        // name but no brand picked, toasts instead.
        assertNotNull(name.getError());
        name.setText("Velvet Plum");
        form.findViewById(R.id.addItem_button_add_item).performClick();
        assertEquals("Please pick a brand from the list", ShadowToast.getTextOfLatestToast());

        AutoCompleteTextView brandField = (AutoCompleteTextView) form.findViewById(R.id.addItem_autocompletetextview_brand);
        waitFor(() -> brandField.getAdapter() != null);
        // Filtering by the exact name leaves one suggestion, adding x leaves none, and the exact
        // name again restores one; each filter runs asynchronously, so the count is polled.
        for (String typed : new String[]{brandName, brandName + "x", brandName}) {
            ((Filterable) brandField.getAdapter()).getFilter().filter(typed);
            waitFor(() -> brandField.getAdapter().getCount() == (typed.equals(brandName) ? 1 : 0));
        }
        pickBrand(brandField, brandName);
        // Picking a brand enables adding a collection and loads that brand's collections, here the
        // Spring one created above.
        assertTrue(form.findViewById(R.id.addItem_button_add_collection).isEnabled());
        waitForSpinners(form, R.id.addItem_spinner_collection);
        ((EditText) form.findViewById(R.id.addItem_edittext_year)).setText("2019");
        form.findViewById(R.id.addItem_button_add_item).performClick();
        final Intent[] next = new Intent[1];
        // A valid submit starts the detail carousel with the new item under item_list_by_name.
        waitFor(() -> (next[0] = nextStarted(form)) != null);
        assertEquals(ItemDetailCarouselActivity.class.getName(), next[0].getComponent().getClassName());
        Item added = (Item) next[0].getSerializableExtra("item_list_by_name");
        assertEquals("Velvet Plum", added.getItemName());
        assertEquals(brandName, added.getBrandName());
        assertEquals("Spring", added.getItemCollection());
        assertEquals("NONE", added.getType2Name());

        // Submitting the same form again finds the item already stored; the positive button opens
        // that existing item, whose id equals the one just added.
        form.findViewById(R.id.addItem_button_add_item).performClick();
        waitFor(() -> shown("This item is already in the database") != null);
        click(shown("This item is already in the database"), DialogInterface.BUTTON_POSITIVE);
        Item existing = (Item) nextStarted(form).getSerializableExtra("item_list_by_name");
        assertEquals(added.getItemId(), existing.getItemId());
    }

    @Test
    public void editItemLoadsTheItemAndSavesTheChange() throws Exception {
        APIInterface api = api(signIn());
        String brandName = unique("Edit");
        Integer brandId = api.addBrand(brandName).getResponseId();
        final Integer id = api.addItem(brandId, 2, 3, 1, 0, 2018, unique("bc"), "Old Name").getResponseId();
        final EditItemActivity form = start(EditItemActivity.class, new Intent().putExtra("ITEM_ID", id));
        final EditText name = (EditText) form.findViewById(R.id.act_item_add_itemName);
        // The item is loaded by ITEM_ID in the background, so the name field is polled until it
        // shows the stored name.
        waitFor(() -> name.getText().toString().equals("Old Name"));
        assertEquals("2018", ((EditText) form.findViewById(R.id.act_item_add_itemYear)).getText().toString());
        waitForSpinners(form, R.id.act_item_add_itemType, R.id.act_item_add_itemColor);

        name.setText("New Name");
        assertTrue(reachable(form.findViewById(R.id.act_item_add_addItemButton)));
        form.findViewById(R.id.act_item_add_addItemButton).performClick();
        // Saving finishes the screen and toasts; the backend is then read to confirm the new name
        // and the unchanged brand.
        waitFor(form::isFinishing);
        assertEquals("Item saved", ShadowToast.getTextOfLatestToast());
        Item saved = api.getItemListById(id);
        assertEquals("New Name", saved.getItemName());
        assertEquals(brandName, saved.getBrandName());
    }

    @Test
    public void brandsAreAddedOnceAndRenamed() throws Exception {
        APIInterface api = api(signIn());
        String brandName = unique("Brand");
        final AddBrandActivity add = start(AddBrandActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.text_name)).setText(brandName);
        add.findViewById(R.id.button_add_brand).performClick();
        waitFor(add::isFinishing);
        // A successful add finishes with result code 4054 for the calling screen.
        assertEquals(4054, shadowOf(add).getResultCode());
        Brand brand = brand(api, brandName);
        assertNotNull(brand);

        final AddBrandActivity again = start(AddBrandActivity.class, new Intent());
        ((EditText) again.findViewById(R.id.text_name)).setText(brandName);
        again.findViewById(R.id.button_add_brand).performClick();
        // Adding the same name again must toast that it exists and keep the screen open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("exists already"));
        assertTrue(!again.isFinishing());

        final EditBrandActivity edit = start(EditBrandActivity.class, new Intent()
                .putExtra("BRAND_ID", brand.getBrandId()).putExtra("BRAND_NAME", brandName));
        EditText name = (EditText) edit.findViewById(R.id.text_name);
        assertEquals(brandName, name.getText().toString());
        name.setText(brandName + " Paris");
        edit.findViewById(R.id.button_edit_brand).performClick();
        waitFor(edit::isFinishing);
        assertNotNull(brand(api, brandName + " Paris"));
    }

    @Test
    public void collectionsAreAddedToTheCallersBrandAndRenamed() throws Exception {
        final APIInterface api = api(signIn());
        final Integer brandId = api.addBrand(unique("Coll")).getResponseId();
        AddCollectionActivity orphan = start(AddCollectionActivity.class, new Intent());
        ((EditText) orphan.findViewById(R.id.text_collection_name)).setText("Nowhere");
        orphan.findViewById(R.id.butotn_add_collection).performClick();
        // Without BRAND_ID the collection form must stay open on submit.
        assertTrue(!orphan.isFinishing());

        final AddCollectionActivity add = start(AddCollectionActivity.class, new Intent().putExtra("BRAND_ID", brandId));
        ((EditText) add.findViewById(R.id.text_collection_name)).setText("Winter");
        add.findViewById(R.id.butotn_add_collection).performClick();
        waitFor(add::isFinishing);
        // The brand is new, so its collection list holds just the one added here.
        Collection winter = api.getCollectionList(brandId).get(0);
        assertEquals("Winter", winter.getCollectionName());

        final EditCollectionActivity edit = start(EditCollectionActivity.class, new Intent().putExtra("BRAND_ID", brandId)
                .putExtra("COLLECTION_ID", winter.getCollectionId()).putExtra("COLLECTION_NAME", "Winter"));
        EditText name = (EditText) edit.findViewById(R.id.collectionName);
        assertEquals("Winter", name.getText().toString());
        name.setText("Winter Glow");
        edit.findViewById(R.id.editCollectionButton).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Winter Glow", api.getCollectionList(brandId).get(0).getCollectionName());
    }
}
