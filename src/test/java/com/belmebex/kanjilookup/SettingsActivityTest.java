/*
 * Chooses the camera layout in SettingsActivity's preference screen, then checks that a new
 * CameraFragment reads that choice. Clicking the preference opens a list dialog, and picking the
 * second entry stores "0" under the camera layout key in the default shared preferences. A
 * CameraFragment in a separate host activity reads the same preferences within the test. It must
 * then place its guideline at 55 percent.
 */
package com.belmebex.kanjilookup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.camera.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void cameraLayoutChosenOnTheScreenIsTheOneTheCameraOpensWith() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        screen.findPreference(settings.getString(R.string.preferences_cameraLayoutKey)).performClick();
        // The dialog is shown through the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second entry: camera on top, list below.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(settings)
                .getString(settings.getString(R.string.preferences_cameraLayoutKey), null));

        // A bare host shows that the guideline comes from the stored preference, not from the
        // settings screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CameraFragment camera = new CameraFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commitNow();
        ConstraintLayout.LayoutParams guide = (ConstraintLayout.LayoutParams)
                camera.requireView().findViewById(R.id.camera_guideline).getLayoutParams();
        // A delta of zero demands exactly 0.55.
        assertEquals(0.55f, guide.guidePercent, 0f);
    }
}
