// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the apps call.
package com.google.android.gms.ads;

/**
 * A request for one ad; the stand-in serves every request alike.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
