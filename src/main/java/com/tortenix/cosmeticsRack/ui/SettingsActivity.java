/*
 * Settings screen built on the sliding home-menu activity; it uses the inherited sharedPreferences
 * and editor to read and save the low-data switch.
 */
package com.tortenix.cosmeticsRack.ui;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.tortenix.cosmeticsRack.R;

/**
 * Settings: the low-data switch, stored as enable_low_data.
 */
public class SettingsActivity extends HomeMenuSlidingFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Switch lowData = (Switch) findViewById(R.id.settings_low_data);
        // Off when the key has never been written.
        lowData.setChecked(sharedPreferences.getBoolean("enable_low_data", false));
        lowData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                editor.putBoolean("enable_low_data", checked);
                // commit writes synchronously, so the new value is on disk before the listener
                // returns.
                editor.commit();
            }
        });
    }
}
