// Stand-in for CameraX's androidx.camera.view.PreviewView (camera-view is not served): shows the
// frames of the camera its surface provider is given to.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public final class PreviewView extends FrameLayout {
    public enum ScaleType {
        FILL_CENTER(ImageView.ScaleType.CENTER_CROP);

        final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    private final ImageView frameView;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ScaleType.FILL_CENTER.imageScaleType);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        // This returns a new provider on each call, where CameraX's PreviewView returns one and
        // the same.
        return frameView::setImageBitmap;
    }

    public void setScaleType(ScaleType scaleType) {
        frameView.setScaleType(scaleType.imageScaleType);
    }
}
