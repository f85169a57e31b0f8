package com.beltanor.wordbuilder.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner ads and the screen's interstitial ad.
 */
public class AdsManager {
    private final Activity activity;
    private InterstitialAd interstitialAd;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    public void prepareInterstitialAd() {
        interstitialAd = new InterstitialAd(activity);
        requestInterstitialAd();
    }

    public void requestInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Shows the interstitial ad; action is told when the player closes it.
     */
    public void displayInterstitialAd(final ActionAds action) {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                action.onAdClosed();
            }
        });
        interstitialAd.show();
    }

    /**
     * Loads a banner into adView; adSizeType 2 is a smart banner across the screen's width, any
     * other a standard banner.
     */
    public void displayAdView(AdView adView, int adSizeType) {
        adView.setAdSize(adSizeType == 2 ? AdSize.SMART_BANNER : AdSize.BANNER);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
