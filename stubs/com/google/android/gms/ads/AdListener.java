/*
 * Stand-in for Google's ads SDK, which is not rebuilt here: no ad ever loads, so no listener
 * method is ever called.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
