// Stand-in for CameraX's androidx.camera.core.ImageProxy (camera-core is not served): one frame
// handed to an ImageAnalysis.Analyzer; closing it lets the camera deliver the next.
package androidx.camera.core;

import android.graphics.Bitmap;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    ImageInfo getImageInfo();

    Bitmap toBitmap();
}
