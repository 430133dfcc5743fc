// Stand-in for ML Kit's com.google.mlkit.vision.text.Text (ML Kit is not served): the text read
// from one image.
package com.google.mlkit.vision.text;

public final class Text {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
