// Stand-in for the Google Mobile Ads SDK (ad service): loads succeed and a shown ad is dismissed on the next turn of the main loop. Not the real SDK.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

// Shared by the stand-in interstitial and rewarded ads; not part of the real SDK.
public abstract class FullScreenAdBase {
    private FullScreenContentCallback callback;

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Runs 'first' (may be null), then the show/impression/dismiss sequence, on the next turn of the main loop.
    protected void showFullScreen(Runnable first) {
        post(() -> {
            if (first != null) {
                first.run();
            }
            FullScreenContentCallback cb = callback;
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
                cb.onAdDismissedFullScreenContent();
            }
        });
    }
}
