// Stand-in for the ad SDK (not served here): the interstitial's listener, implemented by the activities.
package com.facebook.ads;

public interface h {
    /** The ad loaded. */
    void a(a_2 ad);

    /** The ad failed to load. */
    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
