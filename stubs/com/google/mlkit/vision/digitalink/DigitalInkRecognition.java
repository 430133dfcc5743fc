// Stand-in for ML Kit's com.google.mlkit.vision.digitalink.DigitalInkRecognition: hands out
// recognizers for a model.
package com.google.mlkit.vision.digitalink;

public class DigitalInkRecognition {
    public static DigitalInkRecognizer getClient(DigitalInkRecognizerOptions options) {
        return new DigitalInkRecognizer(options.model);
    }
}
