// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognition (ML Kit is not served): the
// recognizer hands each image to Debian's tesseract (`tesseract <png> stdout -l jpn`, packages
// tesseract-ocr and tesseract-ocr-jpn) and answers with what it read. Each recognizer reads one
// image at a time on its own thread; the task fails if tesseract fails.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TesseractRecognizer(options.getTesseractLanguage());
    }

    private static final class TesseractRecognizer implements TextRecognizer {
        private final String language;
        private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "TextRecognition");
            thread.setDaemon(true);
            return thread;
        });

        TesseractRecognizer(String language) {
            this.language = language;
        }

        @Override
        public Task<Text> process(InputImage image) {
            if (executor.isShutdown()) {
                return Tasks.forException(new IllegalStateException("This detector is already closed!"));
            }
            return Tasks.call(executor, () -> new Text(read(upright(image))));
        }

        private static Bitmap upright(InputImage image) {
            Bitmap bitmap = image.getBitmapInternal();
            if (image.getRotationDegrees() == 0) {
                return bitmap;
            }
            Matrix turn = new Matrix();
            turn.postRotate(image.getRotationDegrees());
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
        }

        private String read(Bitmap bitmap) throws IOException, InterruptedException {
            File png = File.createTempFile("textrecognition", ".png");
            try {
                try (OutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", language)
                        .redirectError(ProcessBuilder.Redirect.DISCARD)
                        .start();
                String text;
                try (InputStream in = tesseract.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                if (tesseract.waitFor() != 0) {
                    throw new IOException("tesseract failed with exit code " + tesseract.exitValue());
                }
                // The trimmed output is all the Text holds; ML Kit's result also gives text
                // blocks, lines and their positions.
                return text.trim();
            } finally {
                png.delete();
            }
        }

        @Override
        public void close() {
            executor.shutdown();
        }
    }
}
