// Stand-in for Google Mobile Ads' InterstitialAd (not served): shows nothing, calls no network.
// show() on a loaded ad unloads it and posts a close that calls the listener held when it runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Loaded at once here; the real ad loads asynchronously.
        loaded = true;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null)
                adListener.onAdClosed();
        });
    }
}
