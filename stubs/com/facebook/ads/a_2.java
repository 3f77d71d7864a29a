// Stand-in for the ad SDK (not served here): an ad, as the activities' listener callbacks receive it.
package com.facebook.ads;

public interface a_2 {
}
