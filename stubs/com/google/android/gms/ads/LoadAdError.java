// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served here): why an ad
// failed to load; with no ad server every load fails with a network error.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
