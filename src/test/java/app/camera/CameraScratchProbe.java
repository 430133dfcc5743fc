package app.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuItemImpl;

import com.belmebex.kanjilookup.KanjiSearchMain;
import com.belmebex.kanjilookup.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CameraScratchProbe {
    @Test
    public void probe() throws Exception {
        Bitmap image = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(110);
        Canvas c = new Canvas(image);
        c.drawText("日本", 250, 220, paint);
        c.drawText("山川", 250, 420, paint);
        File png = new File("/tmp/ocr/probe.png");
        try (FileOutputStream out = new FileOutputStream(png)) { image.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.setProperty("camera.image", png.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        KanjiSearchMain activity = Robolectric.buildActivity(KanjiSearchMain.class).setup().get();
        for (int i = 0; i < 600 && activity.getSupportFragmentManager().findFragmentByTag("onboarding") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_camera_start);
        System.out.println("PROBE item " + item);
        ((MenuItemImpl) item).invoke();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.camera_listview);
        for (int i = 0; i < 600 && list.getAdapter().getCount() == 0; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("PROBE count " + list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println("PROBE " + ((app.kanji.KanjiCard) list.getAdapter().getItem(i)).getDisplayText() + " " + ((app.kanji.KanjiCard) list.getAdapter().getItem(i)).getCharacter());
        System.out.println("PROBE text " + ((android.widget.TextView) activity.findViewById(R.id.camera_textView)).getText());
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("/tmp/ocr/shot.png")) { shot.compress(Bitmap.CompressFormat.PNG, 100, out); }
        activity.findViewById(R.id.camera_toggleOrientation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("/tmp/ocr/shot2.png")) { shot.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
