/*
 * Loads one ad per call by passing its arguments, in order, along with the loader's single JSON
 * parser into the inherited request flow.
 */
package app.ads;

import android.content.Context;

import async.Promise;

import app.util.ApiRequests;

public final class AdRequestLoader extends BaseAdLoader {

    private final ApiRequests.ResponseParser responseParser = new JsonResponseParser();

    public AdRequestLoader(Context context) {
        super(context);
    }

    public final Promise loadAd(int spotId, String apiKey, String mediationName, String bid) {
        return request(spotId, apiKey, mediationName, bid, responseParser);
    }
}
