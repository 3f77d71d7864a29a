// Stand-in for the ad SDK (no ads are served here): an ad error, as the error callback receives it.
package com.facebook.ads;

public class AdError {
}
