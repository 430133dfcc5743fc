// Stand-in for CameraX's androidx.camera.core.CameraInfo (camera-core is not served).
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();
}
