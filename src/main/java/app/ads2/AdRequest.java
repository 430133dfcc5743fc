/*
 * Base for ad requests that builds a JSON request body and sends it through a promise chain.
 * requestAd looks up a key on the shared ApiRequests executor and writes it into the builder the
 * subclass creates. RequestInfoBase.fillRequest then turns that builder into JSON, and the JSON is
 * sent on the same executor with the caller's parser, but only while the session reports an active
 * network. The nested JsonResponseHandler turns an HTTP response into a parsed object and rejects
 * non-success status codes.
 */
package app.ads2;

import android.content.Context;

import app.ads.SdkManager;

import app.util.ApiRequests;
import app.util.ApiRequests.ResponseParser;
import app.util.ErrorCode;
import app.util.EventLogger;

import app.text.Charsets;

import app.promise.MainThreadScheduler;
import app.promise.Promise;
import app.promise.Promises;

import app.errors.ErrorType;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import app.runtime.Preconditions;

/**
 * 広告リクエストの共通処理。
 */
public abstract class AdRequest {

    /**
     * The context is held only through a weak reference, so a pending request does not keep it
     * alive. The shared session is initialized here on first use if it is not already.
     */
    public AdRequest(Context context) {
        Preconditions.checkParameterNotNull(context, "context");
        this.manager = SdkManager.provider.getInstance(context);
        this.contextRef = new WeakReference<>(context);
        SdkSession session = SdkSession.getInstance();
        Preconditions.checkValueNotNull(session, "getInstance()");
        this.sdkSession = session;
        if (!sdkSession.isInitialized()) {
            sdkSession.initialize(context);
        }
    }

    /**
     * Last stage of requestAd. It logs the body, then checks the network. If the session reports
     * an active network, it records the send time and runs the send on the executor with the
     * parser. Otherwise the promise is rejected with NETWORK_IS_NOT_ACTIVE and nothing is sent.
     */
    private static final Promise handleJsonResponse(final AdRequest request, final ExecutorService service, final ResponseParser downloadable, final JSONObject json) {
        Promise g;
        Preconditions.checkParameterNotNull(request, "this$0");
        Preconditions.checkParameterNotNull(downloadable, "$downloadable");
        EventLogger.log("JsonRequestEvent", json);
        if (request.sdkSession.isNetworkActive()) {
            request.lastRequestTime = System.currentTimeMillis();
            g = Promises.create(service, ApiRequests.RequestSender.create(downloadable, json));
        } else {
            g = Promises.rejected(new net.nend.android.b.a_2(ErrorType.NETWORK_IS_NOT_ACTIVE));
        }
        return g;
    }

    /**
     * Middle stage of requestAd. The fetched key must be written into the device builder here,
     * before sendRequest serializes the builder, or the JSON would go out without it.
     */
    private static final Promise requestWithKey(RequestTemplate.RequestTemplateBuilder builder, AdRequest request, Context context, String str, String key) {
        Preconditions.checkParameterNotNull(builder, "$builder");
        Preconditions.checkParameterNotNull(request, "this$0");
        Preconditions.checkParameterNotNull(context, "$context");
        builder.deviceBuilder.setKey(key);
        return request.sendRequest(context, builder, str);
    }

    /**
     * Subclasses turn the numeric and string arguments of requestAd into a fresh builder for each
     * call.
     */
    protected abstract RequestTemplate.RequestTemplateBuilder createBuilder(int i, String str, String str2);

    /**
     * If the context has already been collected, the returned promise is rejected at once with
     * IllegalStateException and nothing is scheduled. str3 becomes the format version given to
     * sendRequest.
     */
    protected final Promise requestAd(int i, String str, String str2, final String str3, final ResponseParser responseParser) {
        Preconditions.checkParameterNotNull(responseParser, "downloadable");
        Context context = (Context) this.contextRef.get();
        if (context == null) {
            Promise e = Promises.rejected(new IllegalStateException("Context is null"));
            Preconditions.checkValueNotNull(e, "rejected(IllegalStateException(\"Context is null\"))");
            return e;
        }
        EventLogger.log("ApiKeyEvent", str);
        final ExecutorService service = ApiRequests.getInstance().getExecutorService();
        // Scheduler bound to the context's main looper, used by runOn for the stages that follow
        // the key lookup.
        MainThreadScheduler processor = new MainThreadScheduler(context.getMainLooper());
        final RequestTemplate.RequestTemplateBuilder builder = createBuilder(i, str, str2);
        Promise promise = Promises.create(service, new ApiRequests.ContextRequest(context)).runOn(processor).then(key -> requestWithKey(builder, this, context, str3, (String) key)).then(
                json -> handleJsonResponse(this, service, responseParser, (JSONObject) json));
        Preconditions.checkValueNotNull(promise, "create(cachedThreadExecu\u2026          }\n            }");
        return promise;
    }

    /**
     * Milliseconds since the epoch at which a send last started. It is set only when the network
     * check passes and stays 0 before the first send.
     */
    protected long lastRequestTime;
    protected WeakReference contextRef;
    private final SdkSession sdkSession;
    protected SdkManager manager;

    /**
     * Fills the builder with no extras and with the session's test mode. A JSONException from
     * toJson becomes a rejected promise instead of being thrown to the caller.
     */
    public final Promise sendRequest(Context context, RequestTemplate.RequestTemplateBuilder requestBuilder, String formatVersion) {
        RequestTemplate template = RequestInfoBase.fillRequest(context, requestBuilder, null, sdkSession.isTestMode(), formatVersion);
        try {
            return Promises.resolved(template.toJson());
        } catch (JSONException e) {
            return Promises.rejected(e);
        }
    }

    public static abstract class JsonResponseHandler implements ResponseParser {

        protected abstract Object parseJson(JSONObject jSONObject) throws net.nend.android.b.a_2, JSONException;

        @Override
        public Object parseEntity(byte[] bArr) {
            Preconditions.checkParameterNotNull(bArr, "entity");
            return null;
        }

        @Override
        public Object parseResponse(HttpResponse response) throws net.nend.android.b.a_2 {
            Preconditions.checkParameterNotNull(response, "response");
            int statusCode = response.getStatusCode();
            String decodeBody = decodeBody(response.getBody());
            if (ErrorCode.SUCCESS.getCode() != statusCode) {
                throw new net.nend.android.b.a_2(statusCode, decodeBody);
            }
            try {
                return parseJson(new JSONObject(decodeBody));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * Null and zero-length bodies both become "", so callers never get a null string.
         */
        private String decodeBody(byte[] bArr) {
            if (bArr == null || bArr.length == 0) {
                return "";
            }
            return new String(bArr, Charsets.DEFAULT);
        }

        /**
         * Every handler sends to the same endpoint, built once in ApiConstants.
         */
        @Override
        public String getRequestUrl() {
            String API_NEND2 = ApiConstants.apiUrl;
            Preconditions.checkValueNotNull(API_NEND2, "API_NEND2");
            return API_NEND2;
        }
    }
}
