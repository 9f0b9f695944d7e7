/*
 * Lets the user add a brand by name. The button checks the text field, then a background task
 * posts the name with the stored API key while a progress indicator shows. The response code
 * decides whether the screen stays open with a server message or closes with a result code for the
 * caller.
 */
package com.tortenix.cosmeticsRack.ui;

import android.content.Intent;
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

public class AddBrandActivity extends HomeMenuSlidingFragmentActivity {
    /**
     * Set by the background call and read in onSuccess. It is reset to null before each request so
     * an earlier response is not read.
     */
    PostResponse postResponse;
    /**
     * Non-null only while a request runs. addBrand returns early while it is set, so repeated taps
     * send one request at a time.
     */
    SafeAsyncTask<Boolean> postAction;
    /**
     * Result code passed to setResult once the server accepts the brand.
     */
    public int RESULT_BRAND_ADDED = 4054;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_brand);

        ButtonRectangle addBrandButton = (ButtonRectangle) findViewById(R.id.button_add_brand);
        addBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormEditText brandName = (FormEditText) findViewById(R.id.text_name);
                // testValidity runs the field's validators, and nothing is sent for an invalid
                // entry.
                if (brandName.testValidity()) {
                    addBrand(brandName.getText().toString());
                }
            }
        });

        addBrandButton.setRippleSpeed(75);
    }

    protected void addBrand(final String brand) {
        if (postAction != null) {
            return;
        }

        postAction = new SafeAsyncTask<Boolean>() {
            public Boolean call() throws Exception {
                postResponse = null;
                postResponse = APIService.getTokenService(AddBrandActivity.this, apiKey).addBrand(brand);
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
                // onFinally runs after both success and exception, so clearing here lets the next
                // tap start a new request.
                postAction = null;
            }

            @Override
            public final void onSuccess(Boolean aBoolean) throws Exception {
                // Response code 0 keeps the screen open and shows the server's message. Any other
                // code returns RESULT_BRAND_ADDED with the launching intent and closes.
                if (postResponse.getResponseCode() == 0) {
                    Toaster.showShort(AddBrandActivity.this, postResponse.getResponseMessage());
                } else {
                    Intent i = getIntent();
                    setResult(RESULT_BRAND_ADDED, i);

                    finish();
                }
            }
        };
        showProgress();
        postAction.execute();
    }
}
