// Stand-in for the Google Mobile Ads SDK, which is an ad service: no ads are fetched.
package com.google.android.gms.ads;

/**
 * Told when an ad opens and closes.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
