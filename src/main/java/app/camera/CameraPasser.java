package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import com.belmebex.kanjilookup.camera.CameraROIView;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions;

import java.util.concurrent.Executor;

import kotlin.Pair;

/**
 * The camera screen's image analyzer: crops each frame to the window that the screen's ROI overlay
 * leaves clear, hands it to text recognition and posts the text read to the query. A frame is
 * closed once it is read, so the camera sends the next one.
 */
public final class CameraPasser implements ImageAnalysis.Analyzer {
    private final TextRecognizer recognizer =
            TextRecognition.getClient(new JapaneseTextRecognizerOptions.Builder().build());
    private final Executor executor;
    private final MutableLiveData<String> queryText;
    private final MutableLiveData<Pair<Integer, Integer>> dimensions;

    public CameraPasser(Context context, Lifecycle lifecycle, Executor executor,
            MutableLiveData<String> queryText, MutableLiveData<Pair<Integer, Integer>> dimensions) {
        this.executor = executor;
        this.queryText = queryText;
        this.dimensions = dimensions;
        // The recognizer closes when the screen is destroyed.
        lifecycle.addObserver(recognizer);
    }

    @Override
    public void analyze(ImageProxy image) {
        // The window is on the upright picture, so the frame is turned upright before the crop.
        Matrix upright = new Matrix();
        upright.postRotate(image.getImageInfo().getRotationDegrees());
        Bitmap frame = image.toBitmap();
        frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), upright, true);
        // Height and width crop percentages, as the screen's overlay leaves them clear.
        Pair<Integer, Integer> crop = dimensions.getValue();
        RectF window = CameraROIView.cropWindow(frame.getWidth(), frame.getHeight(), crop.getFirst(), crop.getSecond());
        frame = Bitmap.createBitmap(frame, (int) window.left, (int) window.top, (int) window.width(), (int) window.height());
        InputImage input = InputImage.fromBitmap(frame, 0);
        recognizer.process(input)
                .addOnSuccessListener(executor, text -> queryText.postValue(text.getText()))
                .addOnFailureListener(executor, e -> Log.e("CameraPasser", "Text recognition failed", e))
                .addOnCompleteListener(executor, task -> image.close());
    }
}
