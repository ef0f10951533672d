// Stand-in for the ad service's listener (the real ads SDK is not rebuilt): the callbacks the
// editor overrides. InterstitialAd in this folder calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    /** An ad has loaded. */
    public void onAdLoaded() {
    }

    /** The shown ad was closed. */
    public void onAdClosed() {
    }
}
