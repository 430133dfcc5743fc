// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads is not served
// here): the events of a full-screen ad, which the stand-in never shows.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
