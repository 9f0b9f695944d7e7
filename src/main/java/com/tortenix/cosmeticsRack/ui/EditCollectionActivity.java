/*
 * Lets the user rename a collection. onCreate reads the collection id, brand id and current name
 * from the intent extras, fills the name field and wires the edit button. A click validates the
 * field, then runs a background task that sends the id, brand id and new name to the token API
 * service and keeps the reply in postResponse. The postAction field acts as a lock: it is set when
 * a task starts and cleared in onFinally.
 */
package com.tortenix.cosmeticsRack.ui;

import android.os.Bundle;
import android.view.View;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.gc.materialdesign.views.ButtonRectangle;

/**
 * Activity to edit a collection.
 * <p/>
 * Activity should contain this intent data
 * <li><b>INT:</b>COLLECTION_ID</li>
 * <li><b>INT:</b>BRAND_ID</li>
 * <li><b>String:</b>COLLECTION_NAME</li>
 */
public class EditCollectionActivity extends HomeMenuSlidingFragmentActivity {

    /**
     * Reply of the latest edit request; it is written on the background thread in call and read in
     * onSuccess.
     */
    PostResponse postResponse;
    /**
     * Non-null only while a request is in flight, so a click during a pending request does
     * nothing.
     */
    SafeAsyncTask<Boolean> postAction;
    String collectionName;
    Integer collectionId;
    Integer brandId;
    FormEditText collectionNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_edit_collection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ButtonRectangle editCollectionButton = (ButtonRectangle) findViewById(R.id.editCollectionButton);
        collectionNameText = (FormEditText) findViewById(R.id.collectionName);
        /*
          Initialize data from the intent
         */
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt yields 0 when the key is absent, so a missing id is sent as 0 rather
            // than null.
            brandId = getIntent().getExtras().getInt("BRAND_ID");
            collectionId = getIntent().getExtras().getInt("COLLECTION_ID");
            collectionName = getIntent().getExtras().getString("COLLECTION_NAME");
            collectionNameText.setText(collectionName);
        }

        /*
          Send the edited collection data to backend
         */
        editCollectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormEditText collectionNameText = (FormEditText) findViewById(R.id.collectionName);
                // testValidity applies the validators configured on the FormEditText, and an
                // invalid name stops here before any network work.
                if (collectionNameText.testValidity()) {
                    final Integer id = collectionId;
                    final String name = collectionNameText.getText().toString();
                    // only one request at a time
                    if (postAction == null) {
                        showProgress();
                        postAction = new SafeAsyncTask<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                // Cleared first so that a failed call does not leave the previous
                                // reply in place.
                                postResponse = null;
                                postResponse = APIService.getTokenService(EditCollectionActivity.this, apiKey).editCollection(id, EditCollectionActivity.this.brandId, name);
                                return postResponse != null;
                            }

                            @Override
                            public final void onSuccess(Boolean response) throws Exception {
                                // A response code of 0 counts as a rejection: the server message
                                // is toasted and the screen stays open for another try, while any
                                // other code counts as success.
                                if (postResponse.getResponseCode() == 0) {
                                    Toaster.showShort(EditCollectionActivity.this, postResponse.getResponseMessage());
                                } else {
                                    // Returning the launching intent lets the caller read back the
                                    // extras it passed in.
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }
                            }

                            @Override
                            protected final void onException(Exception e) throws RuntimeException {
                                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
                            }

                            @Override
                            protected final void onFinally() throws RuntimeException {
                                hideProgress();
                                // Clearing the field after both success and exception lets the
                                // guard accept the next click.
                                postAction = null;
                            }
                        };
                        postAction.execute();
                    }
                }
            }
        });
    }

}
