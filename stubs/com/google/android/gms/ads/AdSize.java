// Stand-in for the Google Mobile Ads SDK, which is an ad service: no ads are fetched.
package com.google.android.gms.ads;

/**
 * The size of a banner, by name.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize("BANNER");
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
