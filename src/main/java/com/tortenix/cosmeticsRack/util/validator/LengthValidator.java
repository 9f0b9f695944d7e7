/*
 * Form validator for an EditText that accepts text of MIN to MAX characters, inclusive at both
 * ends.
 */
package com.tortenix.cosmeticsRack.util.validator;

import android.content.Context;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;
import com.tortenix.cosmeticsRack.R;

/**
 * A search query is valid from MIN to MAX characters.
 */
public class LengthValidator extends Validator {

    public static final int MIN = 2;
    public static final int MAX = 50;

    public LengthValidator(Context context) {
        // The error message is built once from the string resource, with MIN and MAX filled in.
        super(context.getString(R.string.search_length_error, MIN, MAX));
    }

    @Override
    public boolean isValid(EditText et) {
        int length = et.getText().length();
        // Counts chars of the current text: empty and 1 fail, 2 and 50 pass, 51 fails.
        return length >= MIN && length <= MAX;
    }
}
