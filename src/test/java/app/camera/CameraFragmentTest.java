/*
 * Drives the camera screen under Robolectric with native graphics, using a PNG drawn in setUp as
 * the camera's frames. The image path goes to the screen through the "camera.image" system
 * property. setUp installs the test dictionary, writes the image and starts a bare activity.
 * open() then attaches a new CameraFragment and idles the main looper. Tests that need the camera
 * grant the permission before opening, and awaitList polls until background recognition fills the
 * list. Separate tests cover restart, a saved orientation toggle, pinch zoom, tapping a result,
 * and the private aspect-ratio choice, which is reached by reflection.
 */
package app.camera;

import com.belmebex.kanjilookup.TestDictionary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.AspectRatio;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.camera.view.PreviewView;

import app.kanji.KanjiCard;
import app.kanji.RealmHistoryBase;

import com.belmebex.kanjilookup.KanjiDetailActivity;
import com.belmebex.kanjilookup.KanjiRealmRepository;
import com.belmebex.kanjilookup.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The camera screen with a rendered image of printed 大木 / 日本 山川 / 中月 as the camera's frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFragmentTest {
    /**
     * One application object serves the permission grants, the dictionary install and the cache
     * directory that holds the frame image.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // Installed before any fragment opens, so the characters the screen recognizes can be
        // looked up and shown as cards.
        TestDictionary.install(app);
        // Three rows; the screen's window (85% of the height and 25% of the width cropped) holds
        // only the middle one, rows 408 to 556.
        Bitmap image = Bitmap.createBitmap(800, 960, Bitmap.Config.ARGB_8888);
        // A white background with default black paint gives the dark-on-light printed text the
        // recognizer reads.
        image.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // At size 96 the baselines 200, 520 and 840 sit 320 px apart, so only the middle row's
        // glyphs (roughly 424 to 520) fall inside the window rows 408 to 556.
        paint.setTextSize(96);
        Canvas canvas = new Canvas(image);
        // This row lies above the window, so its 木 must not appear in the reading.
        canvas.drawText("大木", 150, 200, paint);
        // The space between the two words is not kept in the cards: the list reads 日本山川.
        canvas.drawText("日本 山川", 150, 520, paint);
        // This row lies below the window, so its 月 must not appear in the reading.
        canvas.drawText("中月", 150, 840, paint);
        File png = new File(app.getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the activity is built and before any fragment opens, so every screen in the
        // test takes its frames from this file.
        System.setProperty("camera.image", png.getPath());
        // setup() takes the activity to resumed, so fragment transactions can be committed at
        // once.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private CameraFragment open() {
        CameraFragment fragment = new CameraFragment();
        // commitNow attaches the fragment synchronously, so requireView works on return; replace
        // swaps out any earlier fragment, which the toggle test uses to rebuild the screen from
        // saved state.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // Idling runs the work the fragment posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * The generic return lets callers assign straight to ListView, TextView and so on; a wrong id
     * or type fails at the caller's assignment.
     */
    private static <V extends View> V view(CameraFragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /** Idles the main looper until the list shows the reading (text recognition runs in the background). */
    private static ListView awaitList(CameraFragment fragment) throws InterruptedException {
        ListView list = view(fragment, R.id.camera_listview);
        // Polls up to 1200 times 50 ms, about a minute, and stops once the adapter has any item;
        // an empty list is still returned, so the caller's count assertion reports the failure.
        for (int i = 0; i < 1200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void asksForCameraPermissionAndShowsThePreview() {
        CameraFragment fragment = open();
        // The request code is taken from the recorded request, so the reply below answers that
        // same request.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Both the grant and the result callback are given, so the permission check and the
        // callback agree.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(requestCode, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The toast shows the screen handled the granted result.
        assertEquals(app.getString(R.string.camera_permission_granted), ShadowToast.getTextOfLatestToast());

        PreviewView preview = view(fragment, R.id.camera_previewView);
        // Once the permission is granted, the preview's first child is expected to be an ImageView
        // that holds a drawable.
        assertNotNull(((ImageView) preview.getChildAt(0)).getDrawable());
    }

    @Test
    public void readsOnlyTheKanjiInsideTheWindowInTextOrderThenRestartReadsAgain() throws Exception {
        // Granted before opening, so the screen starts the camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraFragment fragment = open();
        ListView list = awaitList(fragment);

        // Four cards: 日, 本, 山 and 川, read left to right from the middle row only.
        assertEquals(4, list.getAdapter().getCount());
        String read = "";
        for (int i = 0; i < 4; i++) {
            read += ((KanjiCard) list.getAdapter().getItem(i)).getCharacter();
        }
        assertEquals("日本山川", read);
        String text = ((TextView) view(fragment, R.id.camera_textView)).getText().toString();
        assertTrue(text.contains("山川"));
        // 木 and 月 come from the rows outside the window.
        assertFalse(text.contains("木") || text.contains("月"));
        // Restart is enabled only after a reading has settled.
        assertTrue(view(fragment, R.id.camera_restart).isEnabled());
        // A vibration accompanies the settled reading.
        assertNotNull(shadowOf(app.getSystemService(Vibrator.class)).getVibrationAttributesFromLastVibration());

        view(fragment, R.id.camera_restart).performClick();
        // The click empties the list synchronously, before any idling.
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // While the new pass runs, restart stays disabled until the next reading settles.
        assertFalse(view(fragment, R.id.camera_restart).isEnabled());
        assertEquals(4, awaitList(fragment).getAdapter().getCount());

        // Leaving the screen clears its view model, which closes the dictionary it looked in.
        SearchViewModel model = new ViewModelProvider(fragment).get(SearchViewModel.class);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The lookup throws IllegalStateException because the model's dictionary was closed when
        // the model was cleared.
        assertThrows(IllegalStateException.class, () -> model.findKanjiByCharacters(Arrays.asList("日")));
    }

    @Test
    public void leavingBeforeTheCameraIsReadyBindsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Added and removed before the main looper runs, so the screen is gone before its camera
        // setup can finish.
        CameraFragment fragment = new CameraFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The camera provider's answer arrives after the view has gone.
        shadowOf(Looper.getMainLooper()).idle();
        // No view comes back, and the late callback must not fail on the missing view.
        assertNull(fragment.getView());
    }

    @Test
    public void toggleFlipsAndIsRestoredAndPinchZooms() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraFragment fragment = open();
        // The toggle choice is saved, so the next fragment starts flipped.
        view(fragment, R.id.camera_toggleOrientation).performClick();

        // A second open() replaces the fragment with a new one, which must read the saved toggle.
        fragment = open();
        ConstraintLayout.LayoutParams guide = (ConstraintLayout.LayoutParams) view(fragment, R.id.camera_guideline).getLayoutParams();
        // In the flipped layout the guideline sits at 55% and the list's top is tied to it.
        assertEquals(0.55f, guide.guidePercent, 0f);
        ConstraintLayout.LayoutParams listParams = (ConstraintLayout.LayoutParams) view(fragment, R.id.camera_listview).getLayoutParams();
        assertEquals(R.id.camera_guideline, listParams.topToTop);
        GradientDrawable icon = (GradientDrawable) ((ImageView) view(fragment, R.id.camera_toggleOrientation)).getDrawable();
        // The orange icon colour 0xFFEF6C00 marks the flipped state.
        assertEquals(0xFFEF6C00, icon.getColor().getDefaultColor());

        View preview = view(fragment, R.id.camera_previewView);
        long t = SystemClock.uptimeMillis();
        // First finger down at (200, 200); the next event adds pointer index 1, which is encoded
        // by shifting it by ACTION_POINTER_INDEX_SHIFT.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        // Spreads of 100, 200 and 300 move the fingers apart, so the scale factor exceeds 1 and
        // the camera zooms in.
        preview.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        preview.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 200));
        preview.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, 300));
        // The camera field is private, so it is read by reflection.
        Field cameraField = CameraFragment.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        float zoom = ((Camera) cameraField.get(fragment)).getCameraInfo().getZoomState().getValue().getZoomRatio();
        // Only "above 1" is asserted, because the exact ratio depends on the camera's zoom range.
        assertTrue(zoom > 1f);
    }

    /** Two fingers on a diagonal, spread either side of (300, 300). */
    private static MotionEvent pinch(long t, int action, int spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            // Each finger gets x equal to y, offset by the spread: spread 100 puts them at (200,
            // 200) and (400, 400).
            coords[i].x = coords[i].y = 300 + (i == 0 ? -spread : spread);
        }
        // The event time t + spread grows with each larger spread, so later moves carry later
        // times; the 2 is the pointer count.
        return MotionEvent.obtain(t, t + spread, action, 2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void tappingAKanjiOpensItsDetailAndRecordsHistory() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ListView list = awaitList(open());
        // Position 1 is 本, the second card of 日本山川.
        list.performItemClick(null, 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KanjiDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("本", ((KanjiCard) intent.getParcelableExtra("character")).getCharacter());
        // About two seconds of 20 ms rounds with no early exit, giving the history write time to
        // finish.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test expects index 0 of the history to be the newest entry.
        RealmHistoryBase newest = (RealmHistoryBase) KanjiRealmRepository.Companion.getOrCreate(app).getHistory().get(0);
        assertEquals("本", newest.getKanjiCharacter());
    }

    @Test
    public void choosesTheStandardRatioNearestTheScreens() throws Exception {
        // The private method is called by reflection with (width, height).
        Method choose = CameraFragment.class.getDeclaredMethod("calculateAspectRatio", int.class, int.class);
        choose.setAccessible(true);
        CameraFragment fragment = new CameraFragment();
        // 1080×2400 has a ratio of about 2.22, nearer 16:9 (1.78) than 4:3 (1.33); 1920×1080 gives
        // the same answer, so the choice does not depend on orientation.
        assertEquals(AspectRatio.RATIO_16_9, choose.invoke(fragment, 1080, 2400));
        assertEquals(AspectRatio.RATIO_16_9, choose.invoke(fragment, 1920, 1080));
        // 1200×1600 is exactly 4:3, and a square 1000×1000 (ratio 1) is also nearer 4:3.
        assertEquals(AspectRatio.RATIO_4_3, choose.invoke(fragment, 1200, 1600));
        assertEquals(AspectRatio.RATIO_4_3, choose.invoke(fragment, 1000, 1000));
        // A zero width must not fail and gives 4:3.
        assertEquals(AspectRatio.RATIO_4_3, choose.invoke(fragment, 0, 1000));
    }
}
