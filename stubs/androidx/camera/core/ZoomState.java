// Stand-in for CameraX's androidx.camera.core.ZoomState (camera-core is not served).
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();
}
