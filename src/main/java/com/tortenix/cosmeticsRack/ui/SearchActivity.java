/*
 * Search screen: pressing the button checks the query field with an alphanumeric rule combined
 * with a length rule and, if both pass, opens the search carousel with the text under "QUERY".
 */
package com.tortenix.cosmeticsRack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andreabaccega.formedittextvalidator.AlphaNumericValidator;
import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.widget.FormEditText;
import com.tortenix.cosmeticsRack.R;
import com.tortenix.cosmeticsRack.ui.carousels.SearchCarouselActivity;
import com.tortenix.cosmeticsRack.util.validator.LengthValidator;
import com.gc.materialdesign.views.ButtonRectangle;

public class SearchActivity extends HomeMenuSlidingFragmentActivity {

    private FormEditText searchString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButtonRectangle searchButton = (ButtonRectangle) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The field is looked up and its validators are attached on each click, just
                // before it is validated, rather than in onCreate.
                searchString = (FormEditText) findViewById(R.id.search_string);
                searchString.addValidator(new AndValidator(
                        new AlphaNumericValidator(getResources().getString(R.string.search_alphanumeric_error)),
                        new LengthValidator(SearchActivity.this)));
                // Both validators must pass; otherwise nothing is started and the user stays on
                // this screen.
                if (searchString.testValidity()) {
                    Intent intent = new Intent(SearchActivity.this, SearchCarouselActivity.class);
                    intent.putExtra("QUERY", searchString.getText().toString());
                    startActivity(intent);
                }
            }
        });
        searchButton.setRippleSpeed(75);
    }

}
