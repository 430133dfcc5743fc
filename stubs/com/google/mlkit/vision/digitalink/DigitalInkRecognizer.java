// Stand-in for ML Kit's com.google.mlkit.vision.digitalink.DigitalInkRecognizer. Recognition needs
// the downloaded model, which never exists here (no model server), so every recognition fails.
package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DigitalInkRecognizer {
    private final DigitalInkRecognitionModel model;

    DigitalInkRecognizer(DigitalInkRecognitionModel model) {
        this.model = model;
    }

    public Task<RecognitionResult> recognize(Ink ink) {
        return Tasks.forException(new IllegalStateException("The ink recognition model is not downloaded"));
    }
}
