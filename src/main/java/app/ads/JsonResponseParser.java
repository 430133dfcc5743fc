/*
 * Logs the raw JSON reply, then builds an AdResponse from it, and exceptions from
 * AdResponse.create propagate. Only this package can construct it.
 */
package app.ads;

import net.nend.android.b.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.EventLogger;

import app.ads2.AdRequest;

import model.AdResponse;

public final class JsonResponseParser extends AdRequest.JsonResponseHandler {
    @Override
    protected AdResponse parseJson(JSONObject json) throws a_2, JSONException {
        EventLogger.log("JsonResponseEvent", json);
        // create ad response
        AdResponse adResponse = AdResponse.create(json);
        return adResponse;
    }

    JsonResponseParser() {
    }
}
