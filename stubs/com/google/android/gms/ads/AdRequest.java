// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served here): a request
// carries nothing, since there is no ad server to send it to.
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
