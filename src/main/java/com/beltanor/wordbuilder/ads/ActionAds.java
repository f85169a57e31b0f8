package com.beltanor.wordbuilder.ads;

/**
 * Told when a displayed interstitial ad closes.
 */
public interface ActionAds {
    void onAdClosed();
}
