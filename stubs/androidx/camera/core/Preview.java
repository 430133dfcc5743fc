// Stand-in for CameraX's androidx.camera.core.Preview (camera-core is not served): the bound camera
// hands each frame it reads to the surface provider.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
    /** Stand-in: the surface request is the frame itself. */
    public interface SurfaceProvider {
        void onSurfaceRequested(Bitmap frame);
    }

    SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (camera != null) {
            camera.showPreview();
        }
    }

    /** The stand-in device's frames have the image file's size and orientation. */
    public static final class Builder {
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
