/*
 * Shows a form for adding a cosmetic item and sends it to the API. Brands, types and colors are
 * fetched into an autocomplete field and spinners, and picking a brand then fetches that brand's
 * collections. Selection listeners store the chosen ids in the selected* fields, and the add
 * button reads them when it posts. The post's response code decides what happens next: the
 * server's message is shown, a duplicate dialog offers to open the existing item, or the new item
 * is fetched and opened in the detail carousel. A barcode can come from an intent extra or from
 * the ZXing scanner, whose result arrives in onActivityResult.
 */
package com.tortenix.cosmeticsRack.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.tortenix.cosmeticsRack.ui.carousels.ItemDetailCarouselActivity;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.Ln;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gc.materialdesign.views.ButtonRectangle;

import java.util.List;

public class AddItemActivity extends HomeMenuSlidingFragmentActivity {

    /**
     * Handles to running background tasks. postAction and getItemDetails are null when idle and
     * are reset in their onFinally, so a non-null value blocks a second start. The type and color
     * handles are never reset, so each of those fetches runs once per activity instance.
     */
    private SafeAsyncTask<Boolean> getBrandListDetails;
    private SafeAsyncTask<Boolean> getColorListDetails;
    private SafeAsyncTask<Boolean> getTypeListDetails;
    SafeAsyncTask<Boolean> getCollectionListDetails;
    SafeAsyncTask<Boolean> getItemDetails;
    SafeAsyncTask<Boolean> postAction;

    List<Color> colors;
    List<Brand> brands;
    List<Type> types;
    List<Collection> collections;
    Item item;
    PostResponse postResponse;

    /**
     * Ids chosen in the form. A null brand blocks submission. Color and types stay null until
     * their spinner reports a selection. Collection and year start at 0, so an item can be posted
     * without either.
     */
    Integer selectedBrand = null;
    Integer selectedColor = null;
    Integer selectedType = null;
    Integer selectedType2 = null;
    Integer selectedCollection = 0;
    private Integer selectedYear = 0;

    /**
     * Besides feeding the views, these adapters turn a spinner or dropdown position into the API
     * id stored in the selected* fields.
     */
    itemBrandFilterAdapter itemBrandAdapter;
    itemTypeAdapter itemTypeAdapter;
    itemColorAdapter itemColorAdapter;
    itemCollectionAdapter itemCollectionAdapter;

    Spinner itemType, itemType2, itemColor, itemCollection;
    AutoCompleteTextView itemBrand;

    ButtonRectangle addCollectionButton;

    private FormEditText itemYear, itemName, itemBarcode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        final Bundle extras = getIntent().getExtras();

        itemBrand = (AutoCompleteTextView) findViewById(R.id.addItem_autocompletetextview_brand);
        itemType = (Spinner) findViewById(R.id.addItem_spinner_type);
        itemType2 = (Spinner) findViewById(R.id.addItem_spinner_type2);
        itemColor = (Spinner) findViewById(R.id.addItem_spinner_color);
        itemCollection = (Spinner) findViewById(R.id.addItem_spinner_collection);
        itemYear = (FormEditText) findViewById(R.id.addItem_edittext_year);

        // Disabled until the brand list has loaded and the adapter is attached in getBrandList.
        itemBrand.setEnabled(false);

        ButtonRectangle addItemButton = (ButtonRectangle) findViewById(R.id.addItem_button_add_item);
        ButtonRectangle scanBarcodeButton = (ButtonRectangle) findViewById(R.id.addItem_button_scan_barcode);
        ButtonRectangle addBrandButton = (ButtonRectangle) findViewById(R.id.addItem_button_add_brand);
        addCollectionButton = (ButtonRectangle) findViewById(R.id.addItem_button_add_collection);

        itemName = (FormEditText) findViewById(R.id.addItem_edittext_name);
        itemBarcode = (FormEditText) findViewById(R.id.addItem_edittext_barcode);

        addItemButton.setRippleSpeed(75);
        scanBarcodeButton.setRippleSpeed(75);
        addCollectionButton.setRippleSpeed(75);
        addBrandButton.setRippleSpeed(75);

        // Collections belong to a brand, so the collection spinner and its add button stay
        // disabled until a brand is picked from the dropdown.
        addCollectionButton.setEnabled(false);
        addCollectionButton.setClickable(false);
        itemCollection.setEnabled(false);
        itemCollection.setClickable(false);

        // A caller may prefill the barcode. When this extra is present the extras bundle is
        // non-null, so reading it from extras is safe.
        if (getIntent().getStringExtra("BARCODE") != null) {
            String scanned_barcode = extras.getString("BARCODE");
            itemBarcode.setText(scanned_barcode);
        }

        scanBarcodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Launches the ZXing scanner. Its result comes back through onActivityResult,
                // which copies the scanned text into the barcode field.
                IntentIntegrator itemBarcode = new IntentIntegrator(AddItemActivity.this);
                itemBarcode.initiateScan();
            }
        });

        addBrandButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 1 is not checked on return. onActivityResult reloads the brand list
                // after any result, so a brand added here shows up in the dropdown.
                Intent intent = new Intent(AddItemActivity.this, AddBrandActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        addCollectionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AddItemActivity.this, AddCollectionActivity.class);
                // Passes the chosen brand's id and its displayed name so the new collection is
                // created under that brand.
                intent.putExtra("BRAND_ID", selectedBrand);
                intent.putExtra("BRAND_NAME", itemBrand.getText().toString());
                startActivityForResult(intent, 1);
            }
        });

        addItemButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // An empty barcode or year is replaced with "0" before validation. The
                        // validators then see a value, and parseInt below gets a number: a blank
                        // year becomes "0", so s_year is 0.
                        if (itemBarcode.getText().toString().matches("") || itemBarcode.getText() == null) {
                            itemBarcode.setText("0");
                        }
                        if (itemYear.getText().toString().matches("") || itemYear.getText() == null) {
                            itemYear.setText("0");
                        }

                        // testValidity runs each field's validators from the FormEditText library.
                        // A brand is still required even when all three pass.
                        if (itemName.testValidity() && itemBarcode.testValidity() && itemYear.testValidity()) {
                            if (selectedBrand == null) {
                                Toaster.showLong(AddItemActivity.this, getResources().getString(R.string.addItem_alertMessage));
                            } else {
                                // The current selections are copied into final locals so the
                                // background call sends the values as they were at the tap, even
                                // if the user changes a spinner while the post is running.
                                final Integer s_brand = selectedBrand;
                                final Integer s_color = selectedColor;
                                final Integer s_type = selectedType;
                                final Integer s_type2 = selectedType2;
                                final Integer s_collection = selectedCollection;
                                final Integer s_year = Integer.parseInt(itemYear.getText().toString());
                                final String s_bar = itemBarcode.getText().toString();
                                final String s_name = itemName.getText().toString();

                                // While a post is in flight postAction is non-null, so extra taps
                                // are ignored until onFinally clears it.
                                if (postAction == null) {
                                    showProgress();

                                    postAction = new SafeAsyncTask<Boolean>() {

                                        public Boolean call() throws Exception {
                                            // Cleared first so that a failed call cannot leave the
                                            // previous response in place for onSuccess to read.
                                            postResponse = null;
                                            postResponse = APIService.getTokenService(AddItemActivity.this, apiKey)
                                                    .addItem(s_brand, s_color, s_type, s_type2
                                                            , s_collection, s_year, s_bar, s_name);
                                            return (postResponse != null);
                                        }

                                        @Override
                                        protected void onException(final Exception e) throws RuntimeException {
                                            // Errors go to the shared handler together with the
                                            // API key and the class name instead of reaching
                                            // onSuccess.
                                            ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                                        }

                                        @Override
                                        protected void onFinally() throws RuntimeException {
                                            // Runs whether the post succeeds or fails. It hides
                                            // the progress indicator and frees the guard so the
                                            // form can be submitted again.
                                            hideProgress();
                                            postAction = null;
                                        }

                                        @Override
                                        public void onSuccess(final Boolean status) throws Exception {
                                            // Response code 0 shows the server's message and keeps
                                            // the form open. Code 2 means a duplicate. Any other
                                            // code is treated as a successful add.
                                            if (postResponse.getResponseCode() == 0) {
                                                Toaster.showShort(AddItemActivity.this, postResponse.getResponseMessage());
                                            } else if (postResponse.getResponseCode() == 2) {
                                                // On a duplicate, the returned id is treated as the
                                                // existing item's id, and the typed name is kept to
                                                // build a minimal Item for the detail screen.
                                                final Integer id = postResponse.getResponseId();
                                                final String itemName = s_name;
                                                AlertDialog.Builder builder = new AlertDialog.Builder(AddItemActivity.this);
                                                // The dialog is not cancelable, so the user must
                                                // answer yes (open the existing item) or no (stay on
                                                // the form).
                                                builder.setMessage(getResources().getString(R.string.addItem_duplicate))
                                                        .setTitle(getResources().getString(R.string.addItem_duplicate_title))
                                                        .setIcon(getApplicationInfo().icon)
                                                        .setCancelable(false)
                                                        .setPositiveButton(getResources().getString(R.string.dialog_yes),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // Only the id and name are set. The detail carousel
                                                                        // receives this partial Item under the same extra
                                                                        // key that the success path uses for a full Item.
                                                                        Item item = new Item();
                                                                        item.setItemId(id);
                                                                        item.setItemName(itemName);
                                                                        Intent intent = new Intent(AddItemActivity.this, ItemDetailCarouselActivity.class);
                                                                        Ln.d("Pushing: %s %s", "item_list_by_name", item.getItemName());
                                                                        intent.putExtra("item_list_by_name", item);
                                                                        startActivity(intent);
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                        )
                                                        .setNegativeButton(getResources().getString(R.string.dialog_no),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                        );
                                                AlertDialog alert = builder.create();
                                                alert.show();

                                            } else {
                                                // After the success toast, the full item is fetched
                                                // by the returned id so the detail screen receives
                                                // the server's version instead of the form's values.
                                                Toaster.showShort(AddItemActivity.this, R.string.successful_add_item);
                                                final Integer id = postResponse.getResponseId();
                                                // Guards against starting a second details fetch
                                                // while one is already running. onFinally sets the
                                                // field back to null.
                                                if (getItemDetails == null) {
                                                    getItemDetails = new SafeAsyncTask<Boolean>() {
                                                        @Override
                                                        public Boolean call() throws Exception {
                                                            // The result lands in the shared item field, which
                                                            // onSuccess reads to fill the intent.
                                                            item = APIService.getTokenService(AddItemActivity.this, apiKey).getItemListById(id);
                                                            return (item != null);
                                                        }

                                                        @Override
                                                        protected void onException(final Exception e) throws RuntimeException {
                                                            ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                                                        }

                                                        @Override
                                                        protected void onFinally() throws RuntimeException {
                                                            getItemDetails = null;
                                                        }

                                                        @Override
                                                        public void onSuccess(final Boolean status) throws Exception {
                                                            // status is false when the lookup returned null. The
                                                            // user then gets a "no results" toast and stays on
                                                            // the form.
                                                            if (status) {
                                                                Intent intent = new Intent(AddItemActivity.this, ItemDetailCarouselActivity.class);
                                                                intent.putExtra("item_list_by_name", item);
                                                                startActivity(intent);
                                                            } else {
                                                                Toaster.showLong(AddItemActivity.this, R.string.noResultsItem);
                                                            }
                                                        }
                                                    };
                                                    getItemDetails.execute();
                                                }
                                            }
                                        }
                                    };
                                    postAction.execute();
                                }
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Two kinds of results arrive here: the ZXing scan, and returns from the add-brand and
        // add-collection screens. parseActivityResult returns null for request codes that are not
        // the scanner's, and getContents is null when a scan is cancelled, so only a real scan
        // overwrites the barcode.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null && scanResult.getContents() != null) {
            itemBarcode.setText(scanResult.getContents());
        }
        // The brand list is reloaded after every result, including scans. selectedBrand keeps its
        // value through the reload.
        getBrandList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The brand list is fetched on every resume. The type and color calls start a fetch only
        // the first time, because their task fields are never cleared.
        getBrandList();
        getTypeList();
        getColorList();
    }

    public void getBrandList() {
        // Dropping the old reference does not stop a task that is already running. Each call
        // starts a new fetch and shows progress, which onFinally hides.
        if (getBrandListDetails != null) {
            getBrandListDetails = null;
        }
        showProgress();
        getBrandListDetails = new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                brands = APIService.getTokenService(AddItemActivity.this, apiKey).getBrands();
                return (brands != null);
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            }

            @Override
            protected void onFinally() throws RuntimeException {
                hideProgress();
            }

            @Override
            public void onSuccess(final Boolean status) throws Exception {
                // A new adapter is built from the fresh list on each load, so the position-to-id
                // mapping used by the click listener always matches what the dropdown shows.
                itemBrandAdapter = new itemBrandFilterAdapter(AddItemActivity.this, brands);
                itemBrandAdapter.notifyDataSetChanged();

                itemBrand.setOnItemClickListener
                        (new AdapterView.OnItemClickListener() {
                             public void onItemClick(AdapterView<?> clickedItem, View view, int position, long rowId) {

                                 // The clicked position is turned into the brand's id through the
                                 // adapter, narrowed from long to int, and stored as the
                                 // selection. The field is filled with the brand's name.
                                 final Long _id = itemBrandAdapter.getItemId(position);
                                 itemBrand.setText(itemBrandAdapter.getItemName(position));
                                 selectedBrand = _id.intValue();
                                 // A final copy of the id is captured so the collection fetch uses
                                 // this brand even if another brand is picked before it runs.
                                 final Integer brand_id = selectedBrand;

                                 // Every brand pick starts a new collection fetch for that brand
                                 // and replaces the collection adapter.
                                 if (getCollectionListDetails != null) {
                                     getCollectionListDetails = null;
                                 }
                                 showProgress();
                                 getCollectionListDetails = new SafeAsyncTask<Boolean>() {
                                     @Override
                                     public Boolean call() throws Exception {
                                         // Collections are requested for the chosen brand's id
                                         // only, so the spinner lists just that brand's
                                         // collections.
                                         collections = APIService.getTokenService(AddItemActivity.this, apiKey).getCollectionList(brand_id);
                                         return (collections != null);
                                     }

                                     @Override
                                     protected void onException(final Exception e) throws RuntimeException {
                                         ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                                     }

                                     @Override
                                     protected void onFinally() throws RuntimeException {
                                         hideProgress();
                                     }

                                     @Override
                                     public void onSuccess(final Boolean status) throws Exception {
                                         // The adapter is built from the fetched list. The spinner
                                         // is enabled only after the list has arrived.
                                         itemCollectionAdapter = new itemCollectionAdapter(AddItemActivity.this, collections);
                                         itemCollectionAdapter.notifyDataSetChanged();

                                         itemCollection.setEnabled(true);
                                         itemCollection.setClickable(true);
                                         itemCollection.setOnItemSelectedListener
                                                 (new AdapterView.OnItemSelectedListener() {
                                                      @Override
                                                      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                                          // The spinner's current position is looked up in the
                                                          // collection adapter, giving the id stored in
                                                          // selectedCollection for the post.
                                                          Integer selectedItem = parentView.getSelectedItemPosition();
                                                          Long _id = itemCollectionAdapter.getItemId(selectedItem);
                                                          selectedCollection = _id.intValue();
                                                      }

                                                      @Override
                                                      public void onNothingSelected(AdapterView<?> parentView) {
                                                      }

                                                  }
                                                 );
                                         // The listener is attached before the adapter. Android
                                         // normally reports the spinner's initial selection too,
                                         // so selectedCollection then follows the first collection
                                         // rather than staying 0.
                                         itemCollection.setAdapter(itemCollectionAdapter);

                                     }
                                 };
                                 getCollectionListDetails.execute();

                                 // The add-collection button is enabled as soon as a brand is
                                 // picked, without waiting for the collection list to load.
                                 addCollectionButton.setEnabled(true);
                                 addCollectionButton.setClickable(true);
                             }
                         }
                        );

                // The brand field is enabled only once it has an adapter and a click listener, so
                // a brand can only be chosen from the loaded list.
                itemBrand.setAdapter(itemBrandAdapter);
                itemBrand.setEnabled(true);
            }

        };
        getBrandListDetails.execute();
    }

    public void getTypeList() {
        // Starts a fetch only when no type task exists. The field is never cleared, so later calls
        // from onResume do nothing.
        if (getTypeListDetails == null) {
            getTypeListDetails = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    types = APIService.getTokenService(AddItemActivity.this, apiKey).getTypes();
                    return (types != null);
                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    hideProgress();
                }

                @Override
                public void onSuccess(final Boolean status) throws Exception {
                    // One adapter backs both type spinners, so each listener maps its spinner's
                    // position through the same list to a type id.
                    itemTypeAdapter = new itemTypeAdapter(AddItemActivity.this, types);

                    itemType.setOnItemSelectedListener
                            (new AdapterView.OnItemSelectedListener() {
                                 @Override
                                 public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                     // The selected position of the first type spinner goes
                                     // through the adapter to give selectedType, which the post
                                     // sends as the first type.
                                     Integer selectedItem = parentView.getSelectedItemPosition();
                                     Long _id = itemTypeAdapter.getItemId(selectedItem);
                                     selectedType = _id.intValue();
                                 }

                                 @Override
                                 public void onNothingSelected(AdapterView<?> parentView) {
                                 }

                             }
                            );

                    itemType2.setOnItemSelectedListener
                            (new AdapterView.OnItemSelectedListener() {
                                 @Override
                                 public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                     // Same mapping for the second spinner. It fills
                                     // selectedType2, which is sent as the second type.
                                     Integer selectedItem = parentView.getSelectedItemPosition();
                                     Long _id = itemTypeAdapter.getItemId(selectedItem);
                                     selectedType2 = _id.intValue();
                                 }

                                 @Override
                                 public void onNothingSelected(AdapterView<?> parentView) {
                                 }

                             }
                            );

                    itemType.setAdapter(itemTypeAdapter);
                    itemType2.setAdapter(itemTypeAdapter);

                    // The second type spinner is preset to the adapter's entry named "NONE", so an
                    // item gets no second type unless the user picks one.
                    Integer none_position = itemTypeAdapter.getPosition("NONE");
                    itemType2.setSelection(none_position);
                }
            };
            getTypeListDetails.execute();
        }
    }

    public void getColorList() {
        // Like the type fetch, this runs only on the first call, because the task field is never
        // reset.
        if (getColorListDetails == null) {
            getColorListDetails = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    colors = APIService.getTokenService(AddItemActivity.this, apiKey).getColors();
                    return (colors != null);
                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    hideProgress();
                }

                @Override
                public void onSuccess(final Boolean status) throws Exception {
                    // The adapter is built from the fetched color list. The listener below uses it
                    // to map the chosen position to the color id.
                    itemColorAdapter = new itemColorAdapter(AddItemActivity.this, colors);

                    itemColor.setOnItemSelectedListener
                            (new AdapterView.OnItemSelectedListener() {
                                 @Override
                                 public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                     // The selected position goes through the color adapter to
                                     // give the id stored in selectedColor, which the add button
                                     // sends with the post.
                                     Integer selectedItem = parentView.getSelectedItemPosition();
                                     Long _id = itemColorAdapter.getItemId(selectedItem);
                                     selectedColor = _id.intValue();
                                 }

                                 @Override
                                 public void onNothingSelected(AdapterView<?> parentView) {
                                 }

                             }
                            );

                    // The adapter is attached after its listener, so the spinner's first reported
                    // selection already has a listener to update selectedColor.
                    itemColor.setAdapter(itemColorAdapter);

                }

            };
            getColorListDetails.execute();
        }
    }

}
