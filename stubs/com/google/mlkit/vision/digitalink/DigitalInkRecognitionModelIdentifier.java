// Stand-in for ML Kit's com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier:
// names the language of an ink recognition model.
package com.google.mlkit.vision.digitalink;

public final class DigitalInkRecognitionModelIdentifier {
    public static final DigitalInkRecognitionModelIdentifier JA = new DigitalInkRecognitionModelIdentifier("ja");

    private final String languageTag;

    private DigitalInkRecognitionModelIdentifier(String languageTag) {
        this.languageTag = languageTag;
    }
}
