// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the apps call.
package com.google.android.gms.ads;

/**
 * Told of an ad's events; each method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
