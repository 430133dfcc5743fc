package app.camera;

import android.content.Context;
import android.util.Log;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions;

import java.util.concurrent.Executor;

import kotlin.Pair;

/**
 * The camera screen's image analyzer: hands each whole frame to text recognition and posts the
 * text read to the query. A frame is closed once it is read, so the camera sends the next one.
 * The crop percentages are those the screen's ROI overlay shows; the frame is read whole.
 */
public final class CameraPasser implements ImageAnalysis.Analyzer {
    private final TextRecognizer recognizer =
            TextRecognition.getClient(new JapaneseTextRecognizerOptions.Builder().build());
    private final Executor executor;
    private final MutableLiveData<String> queryText;

    public CameraPasser(Context context, Lifecycle lifecycle, Executor executor,
            MutableLiveData<String> queryText, MutableLiveData<Pair<Integer, Integer>> dimensions) {
        this.executor = executor;
        this.queryText = queryText;
        // The recognizer closes when the screen is destroyed.
        lifecycle.addObserver(recognizer);
    }

    @Override
    public void analyze(ImageProxy image) {
        InputImage input = InputImage.fromBitmap(image.toBitmap(), image.getImageInfo().getRotationDegrees());
        recognizer.process(input)
                .addOnSuccessListener(executor, text -> queryText.postValue(text.getText()))
                .addOnFailureListener(executor, e -> Log.e("CameraPasser", "Text recognition failed", e))
                .addOnCompleteListener(executor, task -> image.close());
    }
}
