/*
 * Tests first-start onboarding of KanjiSearchMain and the install checks in OnboardingFragment's
 * companion. They use the default shared preferences and two files in the app's files directory.
 * installedAsCurrent copies both assets into place, stamps them with a fixed modification time of
 * 1000 ms and records the resource versions as installed. A later test can then tell from the
 * timestamps whether a start rewrote the files. The checks depend on call order, because
 * needsOnboarding changes the stored state once, before the update checks read it.
 */
package com.belmebex.kanjilookup;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** First-start onboarding, and the consent request that follows it. */
@RunWith(RobolectricTestRunner.class)
public class MainOnboardingTest extends MainTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * File names equal the asset names; installedAsCurrent opens each asset with file.getName().
     */
    private final File dictionary = new File(context.getFilesDir(), "KanjiDictionary.realm");
    private final File zinnia = new File(context.getFilesDir(), "zinnia.model");

    private String key(int id) {
        return context.getString(id);
    }

    @Test
    public void firstStartInstallsTheAssetsThenAsksForConsent() {
        ActivityController<KanjiSearchMain> start = Robolectric.buildActivity(KanjiSearchMain.class).create();
        KanjiSearchMain main = start.get();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("onboarding"));
        // While onboarding runs the window ignores touches; the flag must be cleared once the
        // fragment is gone.
        assertTrue((main.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE) != 0);
        assertFalse(prefs.contains(key(R.string.preferences_userIsInEUKey)));
        // Driving the rest of the lifecycle by hand lets the assertions above see the state right
        // after create.
        start.start().postCreate(null).resume().visible();

        // The removal of the onboarding fragment marks the end of the onboarding work.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("onboarding") == null);
        assertEquals(0, main.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE);
        assertTrue(dictionary.length() > 0 && zinnia.length() > 0);
        assertEquals(context.getResources().getInteger(R.integer.dictionaryVersion),
                prefs.getInt(key(R.string.preferences_installedDictionaryVersionKey), 0));
        assertEquals(context.getResources().getInteger(R.integer.zinniaVersion),
                prefs.getInt(key(R.string.preferences_installedZinniaVersionKey), 0));
        // No ML Kit model server here: that step fails and is retried on the next start.
        assertFalse(prefs.getBoolean(key(R.string.preferences_handwritingModelDownloaded), false));
        // EEA debug geography: consent was required, the form shown and consent obtained.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                prefs.getInt(key(R.string.preferences_userIsInEUKey), -1));
    }

    @Test
    public void laterStartWithCurrentFilesCopiesNothing() throws Exception {
        installedAsCurrent();
        // With the migration flag already set, the one-time version reset does not happen, so this
        // start sees both files as current.
        prefs.edit().putBoolean(key(R.string.preferences_migratedTo1_0_6Key), true).commit();

        startMain();
        // A modification time still at 1000 ms shows that neither file was overwritten.
        assertEquals(1000L, dictionary.lastModified());
        assertEquals(1000L, zinnia.lastModified());
    }

    @Test
    public void updateChecks() throws Exception {
        int current = context.getResources().getInteger(R.integer.dictionaryVersion);
        installedAsCurrent();
        // The first check of an older install resets the versions once, so the assets install again.
        assertTrue(OnboardingFragment.Companion.needsOnboarding(context));
        assertTrue(prefs.getBoolean(key(R.string.preferences_migratedTo1_0_6Key), false));
        assertTrue(OnboardingFragment.Companion.isDictionaryUpdateNeeded(context));
        assertTrue(OnboardingFragment.Companion.isZinniaUpdateNeeded(context));

        installedAsCurrent();
        OnboardingFragment.Companion.needsOnboarding(context);
        assertFalse(OnboardingFragment.Companion.isDictionaryUpdateNeeded(context));
        assertFalse(OnboardingFragment.Companion.isZinniaUpdateNeeded(context));

        // One version below the resource value is enough to require a dictionary update.
        prefs.edit().putInt(key(R.string.preferences_installedDictionaryVersionKey), current - 1).commit();
        assertTrue(OnboardingFragment.Companion.isDictionaryUpdateNeeded(context));

        installedAsCurrent();
        // Zinnia needs an update when its file is absent, even though its version is recorded as
        // current.
        assertTrue(zinnia.delete());
        assertTrue(OnboardingFragment.Companion.isZinniaUpdateNeeded(context));
    }

    private void installedAsCurrent() throws Exception {
        for (File file : new File[] {dictionary, zinnia}) {
            try (InputStream asset = context.getAssets().open(file.getName())) {
                // REPLACE_EXISTING lets this helper run several times in one test, as updateChecks
                // does.
                Files.copy(asset, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // setLastModified returns false when it fails, so the assert protects the timestamp
            // checks that follow.
            assertTrue(file.setLastModified(1000L));
        }
        // commit writes synchronously, so the stored versions are there for the next check without
        // idling.
        prefs.edit()
                .putInt(key(R.string.preferences_installedDictionaryVersionKey),
                        context.getResources().getInteger(R.integer.dictionaryVersion))
                .putInt(key(R.string.preferences_installedZinniaVersionKey),
                        context.getResources().getInteger(R.integer.zinniaVersion))
                .commit();
    }
}
