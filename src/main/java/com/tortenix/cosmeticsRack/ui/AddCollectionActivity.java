/*
 * Creates a collection under a brand chosen before this screen opened. The brand name and id
 * arrive as intent extras, the brand field only displays the name, and the button posts the typed
 * collection name with that brand id from a background task. Depending on the server's response
 * code, the screen either shows a message and stays or sets RESULT_OK and closes.
 */
package com.tortenix.cosmeticsRack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.core.api.APIService;
import com.tortenix.cosmeticsRack.core.serializables.PostResponse;
import com.tortenix.cosmeticsRack.util.ExceptionHandler;
import com.tortenix.cosmeticsRack.util.SafeAsyncTask;
import com.tortenix.cosmeticsRack.util.wishlist.Toaster;
import com.gc.materialdesign.views.ButtonRectangle;

public class AddCollectionActivity extends HomeMenuSlidingFragmentActivity {
    PostResponse postResponse;
    SafeAsyncTask<Boolean> postAction;
    ButtonRectangle addCollectionButton;
    String selectedBrandName;
    /**
     * Holds the BRAND_ID extra, or -1 when that extra is absent, which blocks submission in the
     * click handler.
     */
    private Integer selectedBrand = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_collection);

        addCollectionButton = (ButtonRectangle) findViewById(R.id.butotn_add_collection);
        addCollectionButton.setEnabled(false);
        AutoCompleteTextView itemBrand = (AutoCompleteTextView) findViewById(R.id.autocompletetextBrand);
        // The brand field is disabled, so the brand can only come from the intent and not from
        // typing.
        itemBrand.setEnabled(false);

        selectedBrandName = getIntent().getStringExtra("BRAND_NAME");
        // getIntExtra falls back to -1, the same value the click handler checks before posting.
        selectedBrand = getIntent().getIntExtra("BRAND_ID", -1);
        itemBrand.setText(selectedBrandName);
        addCollectionButton.setEnabled(true);

        addCollectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormEditText collectionName = (FormEditText) findViewById(R.id.text_collection_name);

                if (collectionName.testValidity()) {
                    // Only add when a brand was passed in
                    if (selectedBrand != -1) {
                        addCollection(selectedBrand, collectionName.getText().toString());
                    }
                }
            }
        });
    }

    protected void addCollection(final Integer brandId, final String collection) {
        // While a request is already running, further calls return without sending anything.
        if (postAction != null) {
            return;
        }

        postAction = new SafeAsyncTask<Boolean>() {
            public Boolean call() throws Exception {
                // Cleared first so onSuccess cannot act on the previous request's response.
                postResponse = null;
                postResponse = APIService.getTokenService(AddCollectionActivity.this, apiKey).addCollection(brandId, collection);
                return postResponse != null;
            }

            @Override
            protected final void onException(final Exception e)
                    throws RuntimeException {
                ExceptionHandler.handle(apiKey, getLocalClassName(), e);
            }

            @Override
            protected final void onFinally() throws RuntimeException {
                hideProgress();
                // Runs after both outcomes, which frees postAction for another attempt, for
                // example after a rejected name.
                postAction = null;
            }

            @Override
            public final void onSuccess(Boolean aBoolean) throws Exception {
                // Code 0 shows the server message and leaves the form open for correction. Other
                // codes finish with RESULT_OK and the original intent.
                if (postResponse.getResponseCode() == 0) {
                    Toaster.showShort(AddCollectionActivity.this, postResponse.getResponseMessage());
                } else {
                    Intent i = getIntent();
                    setResult(RESULT_OK, i);

                    finish();
                }
            }
        };
        showProgress();
        postAction.execute();
    }
}
