// Stand-in for the Google Mobile Ads SDK, which is an ad service: no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad: a load request loads it at once; showing it reports it opened and closed, and
 * leaves it unloaded until the next request.
 */
public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Ads", "interstitial shown");
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
