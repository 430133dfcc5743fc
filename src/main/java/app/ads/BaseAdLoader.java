/*
 * Shared ad-loading base that builds spot requests, runs the inherited ad request, and then turns
 * the returned Ad into an image or video ad through the manager while logging how long the API
 * took. A Context must be non-null at construction and must still be retrievable when request
 * runs. clearCache removes an ad's cached data afterwards.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Objects;

import async.Promise;

import model.Ad;

import app.ads2.AdRequest;
import app.ads2.RequestTemplate;

import app.util.ApiRequests;
import app.util.EventLogger;

public abstract class BaseAdLoader extends AdRequest {

  @Override
  protected RequestTemplate.RequestTemplateBuilder createBuilder(int spotId, String apiKey, String mediationName) {
    RequestTemplate.RequestTemplateBuilder builder = new SpotAdRequest.SpotAdRequestBuilder()
        .spotId(spotId)
        .apiKey(apiKey)
        .mediationName(mediationName);
    return builder;
  }
  
  public BaseAdLoader(Context context) {
    super(Objects.requireNonNull(context));
  }

  public final void clearCache(Ad ad) {
    // Ads with a null or empty cache path are skipped. Otherwise the ad is dropped from the static
    // cache manager before its directory is cleared.
    if (!TextUtils.isEmpty(ad.cacheDirectoryPath)) {
      SdkManager.cacheManager.clearAd(ad);
      SdkManager sdkManager = manager;
      String path = ad.cacheDirectoryPath;
      sdkManager.clearCacheDirectory(path);
    }
  }

  protected final Promise request(int spotId, String apiKey, String bid, String originalBid, ApiRequests.ResponseParser downloadable) {
    Context context = (Context) contextRef.get();
    if (context == null) {
      throw new IllegalStateException("Context is null");
    }
    Promise promise = requestAd(spotId, apiKey, bid, originalBid, downloadable).g(ad -> createAdResult(this, context, (Ad) ad));
    return promise;
  }
  
  private static final Promise createAdResult(BaseAdLoader loader, Context context, Ad ad) {
    // log API response time
    EventLogger.log("ApiResponseTimeEvent", System.currentTimeMillis() - loader.lastRequestTime);
    // create ad
    if (ad != null) {
      Promise promise;
      if (TextUtils.isEmpty(ad.videoUrl)) { // create image ad
        promise = loader.manager.createImageAd(ad, context);
      } else { // create video ad
        promise = loader.manager.createVideoAd(ad, context);
      }
     if (promise != null) {
       return promise;
     }
    }
    // Reached both for a null ad and for a null creation promise.
    throw new IllegalStateException("Response data is null");
  }
}
