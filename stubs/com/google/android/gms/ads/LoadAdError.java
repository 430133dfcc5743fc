// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served here): why an ad
// failed to load; with no ad server every load fails with a network error.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
