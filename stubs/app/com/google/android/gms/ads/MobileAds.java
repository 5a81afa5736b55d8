// Stand-in for the Google Mobile Ads SDK (ad service): loads succeed and a shown ad is dismissed on the next turn of the main loop. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        FullScreenAdBase.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
