// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognizer (ML Kit is not served). Like
// the real one it closes itself when the lifecycle it observes is destroyed.
package com.google.mlkit.vision.text;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public interface TextRecognizer extends Closeable, DefaultLifecycleObserver {
    Task<Text> process(InputImage image);

    @Override
    void close();

    @Override
    default void onDestroy(LifecycleOwner owner) {
        close();
    }
}
