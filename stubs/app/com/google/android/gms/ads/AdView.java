// Stand-in for the Google Mobile Ads SDK (ad service): loads succeed and a shown ad is dismissed on the next turn of the main loop. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Adds a local "Reklam" label once, instead of requesting a network ad.
     */
    public void loadAd(AdRequest request) {
        if (getChildCount() > 0) {
            return;
        }
        TextView banner = new TextView(getContext());
        banner.setText("Reklam");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(0xFFFFF3C4);
        banner.setTextColor(0xFF333333);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad, pad, pad);
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
