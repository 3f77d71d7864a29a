// Stand-in for the ad SDK (not served here): an ad error, as the error callback receives it.
package com.facebook.ads;

public class c {
}
