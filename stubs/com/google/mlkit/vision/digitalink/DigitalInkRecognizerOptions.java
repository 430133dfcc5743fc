// Stand-in for ML Kit's com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions: the model
// a recognizer uses.
package com.google.mlkit.vision.digitalink;

/**
 * Only the model is kept, and the recognizer built from these options never uses it.
 */
public class DigitalInkRecognizerOptions {
    final DigitalInkRecognitionModel model;

    private DigitalInkRecognizerOptions(DigitalInkRecognitionModel model) {
        this.model = model;
    }

    public static Builder builder(DigitalInkRecognitionModel model) {
        return new Builder(model);
    }

    public static class Builder {
        private final DigitalInkRecognitionModel model;

        Builder(DigitalInkRecognitionModel model) {
            this.model = model;
        }

        public DigitalInkRecognizerOptions build() {
            return new DigitalInkRecognizerOptions(model);
        }
    }
}
