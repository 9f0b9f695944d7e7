package com.tortenix.cosmeticsRack.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the app's fragments: the stored API key, the preferences and, for users of the free
 * version, an interstitial ad that the fragments show between screens.
 */
public class BaseFragment extends Fragment {

    public static String apiKey;

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        apiKey = sharedPreferences.getString("API_KEY", null);

        String appVersion = sharedPreferences.getString("APP_VERSION", null);
        if (appVersion == null || appVersion.equals("APP_VERSION_FREE")) {
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
            requestNewInterstitial();
        }
    }

    public void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
