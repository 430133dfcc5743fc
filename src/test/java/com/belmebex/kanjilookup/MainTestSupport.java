/*
 * Gives the main-screen tests a new PurchaseManager for each test and helpers that start the main
 * screen and wait for its work. Before each test, freshBilling resets the billing client. It then
 * writes a new manager into the value field that PurchaseManager.Companion holds through
 * LazyValue, so later getOrCreate lookups meet this instance. startMain builds KanjiSearchMain
 * through its full lifecycle. It then uses idleUntil, which drains the main looper and sleeps
 * until the onboarding fragment is gone.
 */
package com.belmebex.kanjilookup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the main screen as the app does and waits for its background work. */
abstract class MainTestSupport {
    static final String REMOVE_ADS = "com.belmebex.kanjilookup_remove_advertisements_android";

    @Before
    public void freshBilling() throws Exception {
        BillingClient.resetForTest();
        // The singleton outlives a Robolectric test: each test gets its own PurchaseManager.
        Constructor<PurchaseManager> create = PurchaseManager.class.getDeclaredConstructor(Context.class);
        // The constructor is not public, so reflection has to open it before newInstance can call
        // it.
        create.setAccessible(true);
        Field value = LazyValue.class.getDeclaredField("value");
        value.setAccessible(true);
        // Replaces the cached singleton, so no test sees a manager built against an earlier test's
        // application.
        value.set(PurchaseManager.Companion, create.newInstance(RuntimeEnvironment.getApplication()));
    }

    static PurchaseManager purchases() {
        // Goes through the same getOrCreate as the app code, so a test asserts on the instance the
        // screen uses.
        return PurchaseManager.Companion.getOrCreate(RuntimeEnvironment.getApplication());
    }

    /** Starts KanjiSearchMain and waits until onboarding has finished. */
    static KanjiSearchMain startMain() {
        KanjiSearchMain main = Robolectric.buildActivity(KanjiSearchMain.class).setup().get();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("onboarding") == null);
        return main;
    }

    static void idleUntil(BooleanSupplier done) {
        // Polls at most 1500 rounds of 20 ms, roughly 30 seconds, and stops as soon as the
        // condition holds.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more drain runs callbacks posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test when the wait ran out without the condition holding.
        assertTrue(done.getAsBoolean());
    }
}
