// Stand-in for the Google Mobile Ads SDK (ad service): loads succeed and a shown ad is dismissed on the next turn of the main loop. Not the real SDK.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
