// Stand-in for the ad SDK (no ads are served here): an interstitial ad that never loads. A load
// answers later on the main thread through the listener's error callback, as a failed load would.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: no ad is served here, so the listener hears of an error. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError());
                }
            }
        });
    }

    /** Whether an ad is loaded and ready to show. */
    public boolean isAdLoaded() {
        // Fixed false in this stub; the SDK gives true once loaded.
        return false;
    }

    /** Shows the loaded ad; there is never one here. */
    public void show() {
    }
}
