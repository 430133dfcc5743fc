/*
 * Exercises the main screen's navigation: the toolbar title spinner, the camera toggle, the drawer
 * with its remove-ads item, and the About screen. The drawer's other items start Settings,
 * History, About and a feedback mail. Fragment changes are checked by reading the fragment in
 * R.id.container after idling the main looper. That idling lets the transactions that selections
 * and menu actions commit finish first.
 */
package com.belmebex.kanjilookup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.camera.CameraFragment;
import app.kanji.descriptive.GradeFragment;
import app.kanji.descriptive.KankenFragment;

import com.google.android.material.navigation.NavigationView;

import fragments.RadicalSearchFragment;
import fragments.StrokeCountSearchFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's title spinner, camera item and drawer, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainTestSupport {

    private static Fragment shown(KanjiSearchMain main) {
        // Returns the fragment now in the container, or null when none is there.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void titleSpinnerPutsTheChosenSearchInTheContainer() {
        KanjiSearchMain main = startMain();
        Spinner spinner = main.findViewById(R.id.spinnerMainToolbarTitle);
        // The order must match the spinner's entries position by position, since index i is
        // compared with selection i.
        Class<?>[] searches = {KanjiSearchFragment.class, RadicalSearchFragment.class,
                StrokeCountSearchFragment.class, GradeFragment.class, KankenFragment.class};
        assertEquals(searches.length, spinner.getCount());
        assertEquals(KanjiSearchFragment.class, shown(main).getClass());
        // Walking backwards starts by moving away from position 0, the default. This way every
        // selection, including 0 at the end, is a real change of fragment.
        for (int i = searches.length - 1; i >= 0; i--) {
            spinner.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(searches[i], shown(main).getClass());
        }
    }

    @Test
    public void cameraItemTogglesCameraAndSearch() {
        KanjiSearchMain main = startMain();
        Menu menu = ((Toolbar) main.findViewById(R.id.mainToolbar)).getMenu();
        Spinner spinner = main.findViewById(R.id.spinnerMainToolbarTitle);

        // The same item toggles both ways; each press is followed by an idle so the fragment
        // transaction has been committed before the check.
        menu.performIdentifierAction(R.id.menu_camera_start, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof CameraFragment);
        assertFalse(spinner.isEnabled());

        menu.performIdentifierAction(R.id.menu_camera_start, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof KanjiSearchFragment);
        assertTrue(spinner.isEnabled());
    }

    @Test
    public void drawerOffersRemoveAdsAndStartsItsScreens() {
        KanjiSearchMain main = startMain();
        // Product details supply the price shown in the item's title, so the test waits for them
        // first.
        idleUntil(() -> purchases().getProductDetails().getValue() != null);
        shadowOf(main).clickMenuItem(android.R.id.home);
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigationDrawer)).getMenu();
        MenuItem removeAds = drawer.findItem(R.id.navbar_removeAdvertisements);
        assertTrue(removeAds.isEnabled());
        // The title is the label followed by the store's formatted price in parentheses.
        assertEquals("Remove ads (1,99 €)", removeAds.getTitle().toString());
        // Robolectric draws no frames: after the slide's time, run the frame that ends it.
        DrawerLayout drawerLayout = main.findViewById(R.id.mainDrawer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        // The stand-in store's flow ends cancelled: nothing is bought.
        drawer.performIdentifierAction(R.id.navbar_removeAdvertisements, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, purchases().getAdsRemoved().getValue());

        int[] items = {R.id.navbar_showSettings, R.id.navbar_showHistory, R.id.navbar_about};
        Class<?>[] screens = {SettingsActivity.class, KanjiHistoryActivity.class, AboutScreenActivity.class};
        // items and screens are parallel arrays; each started intent is consumed before the next
        // item is pressed.
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(new ComponentName(main, screens[i]), shadowOf(main).getNextStartedActivity().getComponent());
        }

        drawer.performIdentifierAction(R.id.navbar_Feedback, 0);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // ACTION_SENDTO with a bare mailto: URI and the recipient in EXTRA_EMAIL leaves the choice
        // to mail apps.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {main.getString(R.string.supportMailAddress)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(main.getString(R.string.pref_FeedbackSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsVersionAndLicence() {
        AboutScreenActivity about = Robolectric.buildActivity(AboutScreenActivity.class).setup().get();
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        // The title is the app name followed by the version name and, in parentheses, the version
        // code.
        assertEquals(about.getString(R.string.app_name) + " 1.4.3 (87)", toolbar.getTitle().toString());
        String text = ((TextView) about.findViewById(R.id.text)).getText().toString();
        assertTrue(text.contains("tegaki-zinnia-japanese"));
        // The absence of <b> shows the licence text was rendered from HTML rather than shown with
        // its tags.
        assertFalse(text.contains("<b>"));
    }
}
