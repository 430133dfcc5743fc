// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognizerOptionsInterface (ML Kit is not
// served).
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    /** Stand-in: the tesseract language the recognizer reads with. */
    String getTesseractLanguage();
}
