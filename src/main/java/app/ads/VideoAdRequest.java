/*
 * Video ad request whose builder collects an ids list and a videoClickAction value, copies them
 * into final fields on build, and adds both to the parent's JSON.
 */
package app.ads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads2.RequestTemplate;

public class VideoAdRequest extends RequestTemplate {

    public static class VideoAdRequestBuilder extends RequestTemplateBuilder {

        private ArrayList acquiredIds;

        private int videoClickAction;

        @Override
        public RequestTemplate build() {
            return new VideoAdRequest(this);
        }

        /**
         * Stores the caller's list itself, not a copy, so later edits to that list show up in
         * toJson output.
         */
        public VideoAdRequestBuilder setAcquiredIds(ArrayList arraylist) {
            acquiredIds = arraylist;
            return this;
        }

        /**
         * Package-private, unlike the list setter, and if it is never called the value stays 0.
         */
        VideoAdRequestBuilder setVideoClickAction(int i) {
            videoClickAction = i;
            return this;
        }

        public VideoAdRequestBuilder() {
        }
    }


    private final ArrayList acquiredIds;

    private final int videoClickAction;

    VideoAdRequest(VideoAdRequestBuilder videoadrequestbuilder) {
        super(videoadrequestbuilder);
        acquiredIds = videoadrequestbuilder.acquiredIds;
        videoClickAction = videoadrequestbuilder.videoClickAction;
    }

    @Override
    public JSONObject toJson()
        throws JSONException
    {
        // Both keys go on top of the parent's object, and put replaces any entry with the same
        // name.
        JSONObject jsonobject = super.toJson();
        jsonobject.put("acquiredIds", new JSONArray(acquiredIds));
        jsonobject.put("videoClickAction", videoClickAction);
        return jsonobject;
    }
}
