/*
 * Stand-in for Google Mobile Ads (legacy InterstitialAd API); an ad service is not rebuilt here.
 * Only the members this app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
