// Stand-in for the ad SDK (no ads are served here): an ad, as the activities' listener callbacks receive it.
package com.facebook.ads;

public interface Ad {
}
