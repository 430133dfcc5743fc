// Stand-in for a device's back camera behind CameraX (camera-core is not served). Each frame is
// read, when it is taken, from the image file that the system property "camera.image" names; no
// property or no readable file, no frames. The camera opens when the lifecycle it is bound to
// starts and closes when it stops. Zoom (1x to 4x) takes the centre of the frame, scaled back up.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileCamera implements Camera, CameraInfo, CameraControl, DefaultLifecycleObserver {
    public static final String IMAGE_PROPERTY = "camera.image";
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Lifecycle lifecycle;
    private final UseCase[] useCases;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(() -> MIN_ZOOM);
    private boolean open;

    public FileCamera(CameraSelector selector, Lifecycle lifecycle, UseCase... useCases) {
        if (selector.getLensFacing() != CameraSelector.LENS_FACING_BACK) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        this.lifecycle = lifecycle;
        this.useCases = useCases;
        for (UseCase useCase : useCases) {
            useCase.camera = this;
        }
        // An already started lifecycle calls onStart at once.
        lifecycle.addObserver(this);
    }

    public void unbind() {
        lifecycle.removeObserver(this);
        open = false;
        for (UseCase useCase : useCases) {
            if (useCase.camera == this) {
                useCase.camera = null;
            }
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        open = true;
        showPreview();
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                deliverFrame((ImageAnalysis) useCase);
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        open = false;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        unbind();
    }

    /**
     * Unlike CameraX, whose preview streams continuously, this preview gets a frame only on start,
     * on a new surface provider, and with each frame handed to analysis. Without an analyzer, a
     * changed file or zoom appears only at the next start or the next new surface provider.
     */
    void showPreview() {
        Bitmap frame = open ? takeFrame() : null;
        if (frame != null) {
            showFrame(frame);
        }
    }

    private void showFrame(Bitmap frame) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof Preview && ((Preview) useCase).surfaceProvider != null) {
                ((Preview) useCase).surfaceProvider.onSurfaceRequested(frame);
            }
        }
    }

    /** Main thread: hands the analysis a frame if it has an analyzer and none out. */
    void deliverFrame(ImageAnalysis analysis) {
        if (!open || analysis.analyzer == null || analysis.frameOut) {
            return;
        }
        Bitmap frame = takeFrame();
        if (frame == null) {
            return;
        }
        showFrame(frame);
        analysis.frameOut = true;
        ImageAnalysis.Analyzer analyzer = analysis.analyzer;
        analysis.executor.execute(() -> analyzer.analyze(new Frame(frame, analysis)));
    }

    private Bitmap takeFrame() {
        String path = System.getProperty(IMAGE_PROPERTY);
        Bitmap image = null;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // No readable file: no frame.
            }
        }
        float ratio = zoomState.getValue().getZoomRatio();
        if (image == null || ratio == MIN_ZOOM) {
            return image;
        }
        int width = Math.round(image.getWidth() / ratio);
        int height = Math.round(image.getHeight() / ratio);
        Bitmap centre = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                (image.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(centre, image.getWidth(), image.getHeight(), true);
    }

    @Override
    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    /**
     * The future is already done when it is returned, even when the new state is only posted from
     * another thread; CameraX's future completes once the camera has applied the zoom.
     */
    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        if (ratio < MIN_ZOOM || ratio > MAX_ZOOM) {
            return Futures.immediateFailedFuture(new IllegalArgumentException(
                    "Requested zoomRatio " + ratio + " is not within valid range [" + MIN_ZOOM + " , " + MAX_ZOOM + "]"));
        }
        ZoomState state = () -> ratio;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomState.setValue(state);
        } else {
            zoomState.postValue(state);
        }
        return Futures.immediateFuture(null);
    }

    private final class Frame implements ImageProxy, ImageInfo {
        private final Bitmap bitmap;
        private final ImageAnalysis analysis;
        private final AtomicBoolean closed = new AtomicBoolean();

        Frame(Bitmap bitmap, ImageAnalysis analysis) {
            this.bitmap = bitmap;
            this.analysis = analysis;
        }

        @Override
        public void close() {
            if (closed.compareAndSet(false, true)) {
                mainHandler.post(() -> {
                    analysis.frameOut = false;
                    if (analysis.camera == FileCamera.this) {
                        deliverFrame(analysis);
                    }
                });
            }
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        /** Frames are taken upright from the file. */
        @Override
        public int getRotationDegrees() {
            return 0;
        }

        @Override
        public Bitmap toBitmap() {
            return bitmap;
        }
    }
}
