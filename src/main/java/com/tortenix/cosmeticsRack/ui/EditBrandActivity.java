/*
 * Renames an existing brand. The brand id and current name come from the intent extras and prefill
 * the name field. The button posts the checked new name with that id from a background task while
 * progress shows. The server's response code decides whether the screen shows a message and stays
 * or sets RESULT_OK and closes.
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

public class EditBrandActivity extends HomeMenuSlidingFragmentActivity {
    FormEditText brandNameText;
    String brandName;
    /**
     * Taken from BRAND_ID. Bundle.getInt returns 0 when the extras exist without that key, and the
     * field stays null when there are no extras at all.
     */
    Integer brandId;

    PostResponse postResponse;
    SafeAsyncTask<Boolean> postAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_brand);

        // These calls rely on the activity having a support action bar, since the return value is
        // used without a check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ButtonRectangle editBrandButton = (ButtonRectangle) findViewById(R.id.button_edit_brand);

        brandNameText = (FormEditText) findViewById(R.id.text_name);

        if (getIntent() != null && getIntent().getExtras() != null) {
            brandId = getIntent().getExtras().getInt("BRAND_ID");
            brandName = getIntent().getExtras().getString("BRAND_NAME");

            brandNameText.setText(brandName);
        }

        editBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormEditText brandName = (FormEditText) findViewById(R.id.text_name);
                if (brandName.testValidity()) {
                    editBrand(brandId, brandName.getText().toString());
                }
            }
        });
    }

    protected void editBrand(final Integer brandId, final String name) {
        // Only one request runs at a time, and taps while a post is in flight are dropped.
        if (postAction != null) {
            return;
        }

        postAction = new SafeAsyncTask<Boolean>() {
            public Boolean call() throws Exception {
                // Cleared first so onSuccess cannot read the previous edit's response.
                postResponse = null;
                postResponse = APIService.getTokenService(EditBrandActivity.this, apiKey).editBrand(brandId, name);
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
                // Runs after success and after exceptions, so the button works again once the
                // request ends.
                postAction = null;
            }

            @Override
            public final void onSuccess(Boolean aBoolean) throws Exception {
                // Code 0 keeps the user on the form and shows the server message. Any other code
                // returns RESULT_OK with the launching intent, whose extras still hold the
                // original id and name.
                if (postResponse.getResponseCode() == 0) {
                    Toaster.showShort(EditBrandActivity.this, postResponse.getResponseMessage());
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
