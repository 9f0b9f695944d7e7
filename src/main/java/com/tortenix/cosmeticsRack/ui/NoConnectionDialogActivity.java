/*
 * Shows the no-connection layout. Its retry button restarts the launch flow at
 * SplashScreenActivity, which looks up the account and token again.
 */
package com.tortenix.cosmeticsRack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tortenix.cosmeticsRack.R;

/**
 * Shown when no network is connected; retry starts the app again from the splash screen.
 */
public class NoConnectionDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);
        findViewById(R.id.no_connection_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoConnectionDialogActivity.this, SplashScreenActivity.class));
                // Finishing takes this screen off the back stack, so pressing back from the
                // restarted flow does not return here.
                finish();
            }
        });
    }
}
