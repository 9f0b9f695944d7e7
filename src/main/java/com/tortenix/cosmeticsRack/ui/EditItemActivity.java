/*
 * Loads one item by id from the API, fills an edit form with its name, barcode, year, brand, two
 * types, color and collection, and posts the edited values back. Loading starts in onResume: once
 * the item arrives, the brand, type and color lists are fetched, and picking a brand (by hand or
 * by matching the item's brand name) fetches that brand's collections. Spinner and autocomplete
 * listeners copy the chosen ids into the selected* fields, which the save button reads. Scanner
 * and add-brand results return through onActivityResult, and a scanned barcode is applied on the
 * next item load.
 */
package com.tortenix.cosmeticsRack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.Brand;
import com.tortenix.cosmeticsRack.core.serializables.Collection;
import com.tortenix.cosmeticsRack.core.serializables.Color;
import com.tortenix.cosmeticsRack.core.serializables.Item;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.core.serializables.Type;
import com.tortenix.cosmeticsRack.ui.adapters.item.itemBrandFilterAdapter;
import com.tortenix.cosmeticsRack.ui.adapters.item.itemCollectionAdapter;
import com.tortenix.cosmeticsRack.ui.adapters.item.itemColorAdapter;
import com.tortenix.cosmeticsRack.ui.adapters.item.itemTypeAdapter;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.List;

public class EditItemActivity extends HomeMenuSlidingFragmentActivity {

    /**
     * Background loaders for the lookup lists. The type and color tasks are created only while
     * null and never cleared, so each runs at most once per activity instance; the brand and
     * collection tasks are rebuilt on every call.
     */
    private SafeAsyncTask<Boolean> getBrandListDetails;
    private SafeAsyncTask<Boolean> getColorListDetails;
    private SafeAsyncTask<Boolean> getTypeListDetails;
    private SafeAsyncTask<Boolean> getCollectionListDetails;
    /**
     * Result code from AddBrandActivity under request code 1; onActivityResult uses it to tell a
     * new brand apart from other results that share that request code.
     */
    public int RESULT_BRAND_ADDED = 4054;

    /**
     * Ids chosen in the form and sent as they are by the save button. Brand, color and both types
     * stay null until a listener or a preselection sets them, while the collection starts at 0.
     */
    Integer selectedBrand = null;
    Integer selectedColor = null;
    Integer selectedType = null;
    Integer selectedType2 = null;
    Integer selectedCollection = 0;
    private Integer selectedYear = 0;

    /**
     * Id of the item being edited, taken from the ITEM_ID extra; it stays null when the intent has
     * no extras, and Bundle.getInt gives 0 when extras exist without that key.
     */
    private Integer itemId;
    /**
     * Each task field is non-null only while its request runs, because onFinally clears it; the
     * null checks rely on this so a second copy is not started.
     */
    SafeAsyncTask<Boolean> getItemDetails;
    SafeAsyncTask<Boolean> postAction;
    /**
     * Written by the save task on its background thread and read in onSuccess; the postAction
     * guard keeps saves to one at a time, so one save cannot overwrite another's response.
     */
    PostResponse postResponse;
    /**
     * The brand, type, color and collection callbacks compare list entries against this item's
     * names, so they must run after it is set, which is why they are started from the item task's
     * onSuccess.
     */
    Item item;
    List<Brand> brands;
    List<Color> colors;
    List<Type> types;
    List<Collection> collections;

    AutoCompleteTextView itemBrand;
    itemBrandFilterAdapter itemBrandAdapter;

    Spinner itemColor;
    itemColorAdapter itemColorAdapter;

    Spinner itemType;
    itemTypeAdapter itemTypeAdapter;

    Spinner itemType2;

    Spinner itemCollection;
    itemCollectionAdapter itemCollectionAdapter;
    FormEditText itemYear;

    ButtonRectangle addCollectionButton;

    FormEditText itemName;
    FormEditText itemBarcode;


    /**
     * Held until the next item load, which applies it after the stored barcode so the scan takes
     * priority.
     */
    String scannedBarcode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_add);

        Bundle extras = getIntent().getExtras();


        itemBrand = (AutoCompleteTextView) findViewById(R.id.act_item_add_itemBrand);

        itemType = (Spinner) findViewById(R.id.act_item_add_itemType);
        itemType2 = (Spinner) findViewById(R.id.act_item_add_itemType2);

        itemColor = (Spinner) findViewById(R.id.act_item_add_itemColor);

        itemYear = (FormEditText) findViewById(R.id.act_item_add_itemYear);

        ButtonRectangle editItemButton = (ButtonRectangle) findViewById(R.id.act_item_add_addItemButton);
        ButtonRectangle scanBarcodeButton = (ButtonRectangle) findViewById(R.id.act_item_add_scanItemButton);
        ButtonRectangle addBrandButton = (ButtonRectangle) findViewById(R.id.act_item_add_addBrandButton);
        addCollectionButton = (ButtonRectangle) findViewById(R.id.act_item_add_addCollectionButton);

        itemName = (FormEditText) findViewById(R.id.act_item_add_itemName);
        itemBarcode = (FormEditText) findViewById(R.id.act_item_add_itemBarcode);
        itemCollection = (Spinner) findViewById(R.id.act_item_add_itemCollection);

        editItemButton.setRippleSpeed(75f);
        scanBarcodeButton.setRippleSpeed(75f);
        addCollectionButton.setRippleSpeed(75f);
        addBrandButton.setRippleSpeed(75f);

        // Collection picking starts disabled: the add button turns on when brands load, and the
        // spinner turns on when a brand's collections load, because collections are fetched per
        // brand id.
        addCollectionButton.setEnabled(false);
        addCollectionButton.setClickable(false);
        itemCollection.setEnabled(false);
        itemCollection.setClickable(false);

        if (getIntent() != null && getIntent().getExtras() != null) {
            itemId = getIntent().getExtras().getInt("ITEM_ID");
        }

        // The field is prefilled from the BARCODE extra. The item load in onResume later sets the
        // field to the item's stored barcode.
        if (getIntent().getStringExtra("BARCODE") != null) {
            String barcode = extras.getString("BARCODE");
            itemBarcode.setText(barcode);
        }

        scanBarcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the ZXing scanner; its result comes back through onActivityResult, where
                // IntentIntegrator parses it.
                IntentIntegrator scanIntegrator = new IntentIntegrator(EditItemActivity.this);
                scanIntegrator.initiateScan();
            }
        });

        addBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditItemActivity.this, AddBrandActivity.class);
                // Request code 1 is also used by the collection screen, so onActivityResult tells
                // the two apart only by result code.
                startActivityForResult(intent, 1);
            }
        });

        addCollectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditItemActivity.this, AddCollectionActivity.class);
                // Passes the current brand id together with whatever text is in the brand box. The
                // two can differ if the text was edited after a brand was picked.
                intent.putExtra("BRAND_ID", selectedBrand);
                intent.putExtra("BRAND_NAME", itemBrand.getText().toString());
                startActivityForResult(intent, 1);
            }
        });

        editItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty barcode or year becomes "0", so Integer.parseInt below always gets a
                // number. This matches onResume, which treats a stored year of 0 as no year and
                // leaves the field empty.
                if (itemBarcode.getText().toString().matches("") || itemBarcode.getText() == null)
                    itemBarcode.setText("0");

                if (itemYear.getText().toString().matches("") || itemYear.getText() == null)
                    itemYear.setText("0");

                // Each FormEditText runs its own validators; the save goes ahead only when all
                // three pass.
                if (itemName.testValidity() && itemBarcode.testValidity() && itemYear.testValidity()) {

                    // Values are copied into finals, so the background call works from a fixed
                    // snapshot even if the form changes while the request runs.
                    final Integer itemId = EditItemActivity.this.itemId;
                    final Integer itemBrand = EditItemActivity.this.selectedBrand;
                    final Integer itemColor = EditItemActivity.this.selectedColor;
                    final Integer itemType = EditItemActivity.this.selectedType;
                    final Integer itemType2 = EditItemActivity.this.selectedType2;
                    final Integer itemCollection = EditItemActivity.this.selectedCollection;
                    final Integer itemYear = Integer.parseInt(EditItemActivity.this.itemYear.getText().toString());
                    final String itemBarcode = EditItemActivity.this.itemBarcode.getText().toString();
                    final String itemName = EditItemActivity.this.itemName.getText().toString();

                    // Only one save runs at a time. onFinally resets postAction, so after either a
                    // failure or a success another tap can start a new save.
                    if (postAction == null) {
                        showProgress();
                        postAction = new SafeAsyncTask() {
                            @Override
                            public Object call() throws Exception {
                                postResponse = null;
                                // Every field is sent in one call; ids still null because nothing
                                // was selected are passed through unchanged.
                                postResponse = APIService.getTokenService(EditItemActivity.this, apiKey).editItem(itemId, itemBrand, itemColor, itemType, itemType2, itemCollection, itemYear, itemBarcode, itemName);
                                return postResponse != null;
                            }

                            @Override
                            public void onSuccess(Object o) throws Exception {
                                // A response code of 0 signals a failure carrying a message
                                if (postResponse.getResponseCode() == 0) {
                                    Toaster.showShort(EditItemActivity.this, postResponse.getResponseMessage());
                                } else {
                                    Toaster.showShort(EditItemActivity.this, R.string.label_edit_item_success);
                                    // Hands the launch intent back as the result data with
                                    // RESULT_OK, then closes the screen.
                                    Intent data = getIntent();
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            }

                            @Override
                            protected void onException(Exception e) throws RuntimeException {
                                // Failures are reported through ExceptionHandler; no toast is
                                // shown on this path.
                                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                            }

                            @Override
                            protected void onFinally() throws RuntimeException {
                                hideProgress();
                                postAction = null;
                            }
                        };
                        postAction.execute();
                    }
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a new brand reloads the brand list, and that reload also re-fetches collections
        // once the item's brand is matched again. Every other result, including a scan, goes to
        // IntentIntegrator, which returns null for request codes that are not its own.
        if (requestCode == 1 && resultCode == RESULT_BRAND_ADDED) {
            Toaster.showLong(EditItemActivity.this, R.string.label_brand_added_sync);
            getBrandListDetails = null;
            getBrandList();
        } else {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // Stored instead of shown now, because onResume runs after this callback and its item
            // load resets the barcode field; the load's onSuccess applies the scan last.
            if (scanResult != null && scanResult.getContents() != null)
                scannedBarcode = scanResult.getContents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on first start and again after returning from the scanner or the add
        // screens, so the item and the brand list reload each time. The type and color lists load
        // only once.
        final Integer itemId = EditItemActivity.this.itemId;

        if (getItemDetails == null) {

            showProgress();

            getItemDetails = new SafeAsyncTask() {
                @Override
                public Object call() throws Exception {
                    item = APIService.getTokenService(EditItemActivity.this, apiKey).getItemListById(itemId);
                    return item != null;
                }

                @Override
                public void onSuccess(Object o) throws Exception {

                    // The lists are requested only now, because their callbacks preselect entries
                    // by comparing them with the names on the loaded item.
                    getBrandList();
                    getTypeList();
                    getColorList();

                    itemName.setText(item.getItemName());
                    itemBarcode.setText(item.getBarcode());

                    // A stored year of 0 means no year, so the field is left empty.
                    if (item.getMfdYear() != 0)
                        itemYear.setText(item.getMfdYear().toString());

                    // Applied after the stored barcode so a fresh scan replaces it.
                    if (scannedBarcode != null)
                        itemBarcode.setText(scannedBarcode);

                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Cleared so the next onResume loads the item again.
                    getItemDetails = null;
                    hideProgress();
                }
            };
            getItemDetails.execute();
        }
    }

    /**
     * Fetches every brand, binds them to the autocomplete box and preselects the item's brand by
     * name. A new task is built on each call, so each call hits the API; after a brand is added
     * the list is refreshed this way.
     */
    public void getBrandList() {

        if (getBrandListDetails != null)
            getBrandListDetails = null;

        showProgress();

        getBrandListDetails = new SafeAsyncTask() {
            @Override
            public Object call() throws Exception {
                brands = APIService.getTokenService(EditItemActivity.this, apiKey).getBrands();
                return brands != null;
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                itemBrandAdapter = new itemBrandFilterAdapter(EditItemActivity.this, brands);
                itemBrandAdapter.notifyDataSetChanged();
                // Turned on as soon as brands load, whether or not a brand has been matched yet.
                addCollectionButton.setEnabled(true);
                addCollectionButton.setClickable(true);

                itemBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Id and name come from the adapter at the clicked position. Picking a
                        // brand then loads its collections and replaces the collection spinner's
                        // adapter.
                        Long itemId = itemBrandAdapter.getItemId(position);
                        itemBrand.setText(itemBrandAdapter.getItemName(position));
                        selectedBrand = itemId.intValue();
                        getCollectionList(selectedBrand);
                    }
                });

                itemBrand.setAdapter(itemBrandAdapter);
                itemBrand.setEnabled(true);

                // Find the position of the item's current brand
                Integer selection = null;
                // Matching uses String.equals, so it is exact and case-sensitive. For example, an
                // item brand "Acme" does not match a list entry "acme", and nothing is
                // preselected.
                for (Brand brand : itemBrandAdapter.listBrandsArrayList) {
                    if (brand.getBrandName().equals(item.getBrandName())) {
                        selection = itemBrandAdapter.listBrandsArrayList.indexOf(brand);
                        break;
                    }
                }

                // Preselecting the item's brand sets selectedBrand and loads that brand's
                // collections. The collection spinner therefore starts with the item's own brand.
                // With no matching brand nothing is preselected.
                if (selection != null) {
                    // The brand id is taken from the adapter at the matched position.
                    Long itemId = itemBrandAdapter.getItemId(selection);
                    selectedBrand = itemId.intValue();
                    itemBrand.setText(item.getBrandName());
                    getCollectionList(selectedBrand);
                }

            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                hideProgress();
            }
        };
        getBrandListDetails.execute();
    }

    /**
     * Loads the types once and binds the same adapter to both type spinners, each preselected from
     * one of the item's type names.
     */
    public void getTypeList() {

        if (getTypeListDetails == null) {
            getTypeListDetails = new SafeAsyncTask() {
                @Override
                public Object call() throws Exception {
                    types = APIService.getTokenService(EditItemActivity.this, apiKey).getTypes();
                    return types != null;
                }

                @Override
                public void onSuccess(Object o) throws Exception {
                    itemTypeAdapter = new itemTypeAdapter(EditItemActivity.this, types);

                    itemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Maps the selected position to a type id. The spinner also reports a
                            // selection after setAdapter and setSelection, which is how
                            // selectedType picks up the item's current type without a user tap.
                            Integer itemPosition = adapterView.getSelectedItemPosition();
                            Long itemId = itemTypeAdapter.getItemId(itemPosition);
                            selectedType = itemId.intValue();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    itemType.setAdapter(itemTypeAdapter);
                    // The starting position is found by the adapter from the item's first type
                    // name.
                    itemType.setSelection(itemTypeAdapter.getPosition(item.getTypeName()));

                    itemType2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            Integer itemPosition = adapterView.getSelectedItemPosition();
                            Long itemId = itemTypeAdapter.getItemId(itemPosition);
                            // Uses the shared adapter, so a position means the same type id in
                            // both spinners.
                            selectedType2 = itemId.intValue();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    itemType2.setAdapter(itemTypeAdapter);
                    // The second spinner is preselected from the item's second type name.
                    itemType2.setSelection(itemTypeAdapter.getPosition(item.getType2Name()));
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                }

                @Override
                protected void onFinally() throws RuntimeException {

                }
            };
            getTypeListDetails.execute();
        }
    }

    /**
     * Loads the colors once, binds them to the color spinner and preselects the item's color by
     * name.
     */
    public void getColorList() {
        if (getColorListDetails == null) {
            getColorListDetails = new SafeAsyncTask() {
                @Override
                public Object call() throws Exception {
                    colors = APIService.getTokenService(EditItemActivity.this, apiKey).getColors();
                    return colors != null;
                }

                @Override
                public void onSuccess(Object o) throws Exception {
                    itemColorAdapter = new itemColorAdapter(EditItemActivity.this, colors);
                    itemColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            Integer itemPosition = adapterView.getSelectedItemPosition();
                            Long itemId = itemColorAdapter.getItemId(itemPosition);
                            // Also set when the spinner reports its initial or preselected entry,
                            // so it holds an id as soon as the adapter is bound.
                            selectedColor = itemId.intValue();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    itemColor.setAdapter(itemColorAdapter);

                    Integer selection = null;
                    // Linear search by exact color name; the first match wins, and indexOf gives
                    // its position in the adapter's list.
                    for (Color color : itemColorAdapter.colors) {
                        if (color.getColorName().equals(item.getColorName())) {
                            selection = itemColorAdapter.colors.indexOf(color);
                            break;
                        }
                    }

                    // With no match the spinner stays on its first entry, whose id the listener
                    // stores.
                    if (selection != null)
                        itemColor.setSelection(selection);
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                }

                @Override
                protected void onFinally() throws RuntimeException {

                }
            };
            getColorListDetails.execute();
        }
    }

    /**
     * Fetches the collections for the given brand id and rebinds the collection spinner. Each
     * brand pick calls it again, and the new adapter replaces the old one.
     */
    public final void getCollectionList(final Integer selectedBrand) {

        if (getCollectionListDetails != null)
            getCollectionListDetails = null;

        showProgress();

        getCollectionListDetails = new SafeAsyncTask() {
            @Override
            public Object call() throws Exception {
                collections = APIService.getTokenService(EditItemActivity.this, apiKey).getCollectionList(selectedBrand);
                return collections != null;
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                itemCollectionAdapter = new itemCollectionAdapter(EditItemActivity.this, collections);
                itemCollectionAdapter.notifyDataSetChanged();
                // The spinner is enabled only once a brand's collections have arrived.
                itemCollection.setEnabled(true);
                itemCollection.setClickable(true);

                itemCollection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Integer itemPosition = adapterView.getSelectedItemPosition();
                        Long itemId = itemCollectionAdapter.getItemId(itemPosition);
                        // Like the other spinners, this is set on the initial selection too, so
                        // the 0 default is replaced once collections are bound.
                        selectedCollection = itemId.intValue();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                itemCollection.setAdapter(itemCollectionAdapter);

                Integer selection = null;
                // Compares each collection's name with the item's collection name; when the brand
                // was picked by hand and differs from the item's, usually nothing matches.
                for (Collection collection : itemCollectionAdapter.collections) {
                    if (collection.getCollectionName().equals(item.getItemCollection())) {
                        selection = itemCollectionAdapter.collections.indexOf(collection);
                        break;
                    }
                }

                // With no match the spinner keeps its first entry, and that collection's id is
                // what gets saved.
                if (selection != null)
                    itemCollection.setSelection(selection);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                // Paired with the showProgress call made when this request started.
                hideProgress();
            }
        };
        getCollectionListDetails.execute();
    }
}
