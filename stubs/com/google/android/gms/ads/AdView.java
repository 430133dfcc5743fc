// Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served here): see BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
