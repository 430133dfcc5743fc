// Stand-in for ML Kit's com.google.mlkit.vision.digitalink.RecognitionCandidate: one recognised
// text.
package com.google.mlkit.vision.digitalink;

public class RecognitionCandidate {
    private final String text;

    RecognitionCandidate(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
