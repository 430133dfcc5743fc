/*
 * Builds the ad API endpoint URL once, when the class is loaded, for
 * JsonResponseHandler.getRequestUrl, and holds the UNKNOWN ad type constant.
 */
package app.ads2;

import android.net.Uri;

/**
 * Constants for the v2 ad API.
 */
public abstract class ApiConstants {
    final static RequestTemplate.AdType unknownType = RequestTemplate.AdType.UNKNOWN;

    static final String apiUrl = buildApiUrl();

    private static String buildApiUrl() {
        return new Uri.Builder()
                .scheme("https")
                .authority("vdapp.nend.net")
                .path("v2/ad/sdk")
                .toString();
    }
}
