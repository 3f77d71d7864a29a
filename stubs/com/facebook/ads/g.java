// Stand-in for the ad SDK (not served here): an interstitial ad that never loads. A load answers
// later on the main thread through the listener's error callback, as a failed load would.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g implements a_2 {
    private h listener;

    public g(Context context, String placementId) {
    }

    public void a(h listener) {
        this.listener = listener;
    }

    /** Loads the ad: no ad is served here, so the listener hears of an error. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(g.this, new c());
                }
            }
        });
    }

    /** Whether an ad is loaded and ready to show. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad; there is never one here. */
    public void c() {
    }
}
