// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the apps call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner placed in a layout. Its load answers a moment later on the main thread, as the
 * service's does.
 */
public class AdView extends View {
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        }, InterstitialAd.LOAD_DELAY);
    }
}
