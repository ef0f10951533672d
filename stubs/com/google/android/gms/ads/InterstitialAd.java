// Stand-in for the ad service's full-screen ad (the real ads SDK is not rebuilt). It reaches no
// network: loadAd makes an ad ready at once and tells the listener (onAdLoaded); show() uses the
// ready ad up, logs it under the tag "InterstitialAd" and tells the listener it was closed
// (onAdClosed).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String adUnitId;
    private AdListener listener;
    private boolean ready;

    /**
     * The context is ignored here, whereas the SDK's ad uses it to load and show.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "request " + adUnitId + " from " + request.testDevice);
        ready = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Whether an ad is ready to show. */
    public boolean isLoaded() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i(TAG, "shown " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
