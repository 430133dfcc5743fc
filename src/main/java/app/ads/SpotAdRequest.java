/*
 * Spot request that adds nothing to its parent, and its private constructor means instances come
 * only from its builder's build.
 */
package app.ads;

import app.ads2.RequestTemplate;

class SpotAdRequest extends RequestTemplate {

    static class SpotAdRequestBuilder extends RequestTemplateBuilder {

        @Override
        public RequestTemplate build() {
            return new SpotAdRequest(this);
        }

        SpotAdRequestBuilder() {
        }
    }


    private SpotAdRequest(SpotAdRequestBuilder spotadrequestbuilder) {
        super(spotadrequestbuilder);
    }

}
