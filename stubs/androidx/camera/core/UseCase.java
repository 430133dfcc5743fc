// Stand-in for CameraX's androidx.camera.core.UseCase (camera-core is not served): what a camera
// is bound with; FileCamera attaches itself to each.
package androidx.camera.core;

public abstract class UseCase {
    FileCamera camera;

    UseCase() {
    }
}
