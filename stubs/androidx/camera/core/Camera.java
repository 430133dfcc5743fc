// Stand-in for CameraX's androidx.camera.core.Camera (camera-core is not served); FileCamera is
// the one implementation.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
