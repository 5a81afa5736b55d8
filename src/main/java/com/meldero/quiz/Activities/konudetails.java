/*
 * Shows one item's content in a WebView and can put an interstitial ad in front of the home and
 * back navigation. onCreate initialises the Mobile Ads SDK, starts loading an interstitial through
 * setAds and shows a banner when "noads" is "0". It then loads the page for the "id" extra, or
 * closes when there is none. setAds stores the loaded ad in mInterstitialAd, or null when loading
 * fails. gohome and goback show that ad when ads are on and one is ready, and navigate only after
 * it is dismissed, then clear it and load the next one.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class konudetails extends AppCompatActivity {
    String id;
    WebView webview;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konudetails);
        // The completion callback is empty, so nothing waits for the SDK before the interstitial
        // and banner requests are made.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        setAds();
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        webview = findViewById(R.id.webview);
        Intent mIntent = getIntent();
        if(mIntent.hasExtra("id"))
        {
            id=mIntent.getStringExtra("id");
            // JavaScript is enabled before loadUrl so the page's scripts run. The URL combines the
            // endpoint "konudetails", the stored "apicode" and the item id.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setDefaultTextEncodingName("utf-8");
            webview.loadUrl(URLGenerate.setDefaultURLwithID("konudetails", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), id));
        }
        else
        {
            // Without an id there is no page to load, so the activity closes at once.
            finish();
        }
    }

    public void setAds()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous. Until onAdLoaded runs, mInterstitialAd stays null and a
        // navigation tap goes ahead with no ad.
        InterstitialAd.load(this,getString(R.string.gecis5), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {mInterstitialAd = interstitialAd;}
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {mInterstitialAd = null;}
        });
    }

    public void gohome(View view) {
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
            // When an ad is ready, the home screen is not started here. The dismissal callback
            // starts it after the user closes the ad.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        startActivity(intent);
                        // The shown ad is dropped and a new one is requested, so each interstitial
                        // is displayed once.
                        mInterstitialAd = null;
                        setAds();
                    }
                });
            } else {
                startActivity(intent);
            }
        }
        else {
            startActivity(intent);
        }
    }

    public void goback(View view) {
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
            // Same pattern as gohome, except that dismissing the ad runs onBackPressed instead of
            // starting MainActivity.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        onBackPressed();
                        mInterstitialAd = null;
                        setAds();
                    }
                });
            } else {
                onBackPressed();
            }
        }
        else {
            onBackPressed();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
