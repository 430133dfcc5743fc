/*
 * Checks the ads-removed state of purchases() against the store's purchases and the stored
 * preference flag. The cases are a purchase made while running, one found at start but not stored,
 * and a stored flag with no purchase behind it. Each test polls with idleUntil until the expected
 * value appears, and then checks that the preference agrees with it.
 */
package com.belmebex.kanjilookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remove ads: the banner, a purchase made, and the reconciliation of stored flag and store. */
@RunWith(RobolectricTestRunner.class)
public class MainPurchaseTest extends MainTestSupport {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final String adsRemovedKey = RuntimeEnvironment.getApplication().getString(R.string.pref_RemoveAdvertisements);

    @Test
    public void bannerGoesWhenTheRemoveAdsPurchaseIsProcessed() {
        KanjiSearchMain main = startMain();
        // The purchase is added only once purchasing is possible, so it arrives as a new purchase
        // and not as one found at start.
        idleUntil(() -> purchases().canPurchase());
        FrameLayout ads = main.findViewById(R.id.search_ad_view_container);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        BillingClient.addPurchaseForTest(REMOVE_ADS);
        // The banner counts as gone once its container has no children.
        idleUntil(() -> ads.getChildCount() == 0);
        assertEquals(Boolean.TRUE, purchases().getAdsRemoved().getValue());
        assertTrue(prefs.getBoolean(adsRemovedKey, false));
    }

    @Test
    public void purchaseFoundButNotStoredIsStored() {
        BillingClient.addPurchaseForTest(REMOVE_ADS);
        startMain();
        idleUntil(() -> Boolean.TRUE.equals(purchases().getAdsRemoved().getValue()));
        assertTrue(prefs.getBoolean(adsRemovedKey, false));
    }

    @Test
    public void storedButNoPurchaseIsCleared() {
        // The flag is set but the store holds no purchase, so the start has to clear it.
        prefs.edit().putBoolean(adsRemovedKey, true).commit();
        startMain();
        idleUntil(() -> Boolean.FALSE.equals(purchases().getAdsRemoved().getValue()));
        assertFalse(prefs.getBoolean(adsRemovedKey, true));
    }
}
