/*
 * Shows one banner ad inside adViewContainer unless the PurchaseManager's ads-removed flag says
 * otherwise. onViewCreated fetches the manager and subscribes to the flag. When the flag is false,
 * it creates the AdView, adds it to the container and loads an ad sized to the container width.
 * The pause, resume and destroy callbacks forward to the AdView only while the flag is false, and
 * the observer removes and destroys the AdView once the flag becomes true. adViewContainer must be
 * set before onViewCreated, since getAdViewContainer throws when it is unset.
 */
package com.belmebex.kanjilookup;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public class KanjiAdsFragment extends Fragment {

    private final String logTag = "kanjilookup.ads";

    /**
     * Set in onViewCreated; every lifecycle callback reads the current flag from it instead of
     * caching the value.
     */
    private PurchaseManager manager;

    /**
     * Null until onViewCreated creates it while ads are on, and stays null if ads were already
     * removed at that point.
     */
    private AdView adView;

    public FrameLayout adViewContainer;

    @Override
    public void onDestroy() {
        // Only a false flag leads to destroy here; a null value skips it just as true does.
        if (Intrinsics.areEqual(manager.getAdsRemoved().getValue(), Boolean.FALSE)) {
            AdView adView = this.adView;
            if (adView != null) {
                adView.destroy();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (Intrinsics.areEqual(manager.getAdsRemoved().getValue(), Boolean.FALSE)) {
            AdView adView = this.adView;
            if (adView != null) {
                adView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Intrinsics.areEqual(manager.getAdsRemoved().getValue(), Boolean.FALSE)) {
            AdView adView = this.adView;
            if (adView != null) {
                adView.resume();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, savedInstanceState);

        // onDestroy, onPause and onResume dereference manager without a null check, so they rely on onViewCreated
        // having already run.
        manager = (PurchaseManager) PurchaseManager.Companion.getOrCreate(requireContext());

        // Clears the shown ads once the ads-removed flag turns true.
        final class AdsRemovedListener extends Lambda implements Function1 {
            AdsRemovedListener() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                onAdsRemovedChanged((Boolean) value);
                return Unit.INSTANCE;
            }

            public final void onAdsRemovedChanged(Boolean adsRemoved) {
                Log.d(logTag, "Change in Ads removed " + manager.getAdsRemoved().getValue());
                // The parameter is ignored and the flag is read again from manager; the
                // child-count check keeps a repeated true from running the removal twice.
                if (Intrinsics.areEqual(manager.getAdsRemoved().getValue(), Boolean.TRUE) && getAdViewContainer().getChildCount() > 0) {
                    getAdViewContainer().removeAllViews();
                    // Destroyed here, since onDestroy skips it once ads are removed.
                    if (adView != null) {
                        adView.destroy();
                    }
                    Log.d(logTag, "Removing ads");
                }
            }
        }

        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // listener does not run for a view that is gone.
        manager.getAdsRemoved().observe(this.getViewLifecycleOwner(), new KanjiAdsFragment$LiveDataObserverWrapper(new AdsRemovedListener()));

        // A null flag takes the no-ads branch, and the observer acts only on true, so no AdView is
        // added later for this view.
        if (Intrinsics.areEqual(manager.getAdsRemoved().getValue(), Boolean.FALSE)) {
            Log.d(logTag, "Showing ads");

            adView = new AdView(requireContext());

            getAdViewContainer().addView((View) this.adView);

            loadAd();
        } else {
            Log.d(logTag, "Showing no ads, ads disabled");
        }
    }

    private final void loadAd() {
        // The unit id and size are both set before loadAd, since AdView needs them before a
        // request; each step checks adView for null.
        AdView adView = this.adView;
        if (adView != null) {
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        }

        AdView adView2 = this.adView;
        if (adView2 != null) {
            adView2.setAdSize(this.calculateAdSize());
        }

        AdRequest adRequest = (new AdRequest.Builder()).build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "Builder()\n            .build()");

        AdView adView3 = this.adView;
        if (adView3 != null) {
            adView3.loadAd(adRequest);
        }

    }

    private final AdSize calculateAdSize() {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        float density = outMetrics.density;
        // The container width is 0 before layout, so the screen width is used instead. Example:
        // 1080 px at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392 dp.
        float adWidthPixels = (float) this.getAdViewContainer().getWidth();
        if (adWidthPixels == 0.0F) {
            adWidthPixels = (float) outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        // Returns an anchored adaptive banner size for that width in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth);
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026equireContext(), adWidth)");
        return adSize;
    }

    /**
     * Throws an uninitialized-property exception if adViewContainer was never assigned.
     */
    public final FrameLayout getAdViewContainer() {
        FrameLayout container = this.adViewContainer;
        if (container != null) {
            return container;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adViewContainer");
            throw null;
        }
    }

    public final void setAdViewContainer(FrameLayout adViewContainer) {
        Intrinsics.checkNotNullParameter(adViewContainer, "<set-?>");
        this.adViewContainer = adViewContainer;
    }

}
