// Stand-in for CameraX's androidx.camera.core.CameraControl (camera-core is not served).
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    /** Fails with IllegalArgumentException for a ratio outside the camera's range. */
    ListenableFuture<Void> setZoomRatio(float ratio);
}
