// Stand-in for CameraX's camera provider and the camera device: its frames come from the image
// file that the setting MainActivity.CAMERA_IMAGE_SETTING names; a missing or unreadable file is
// reported to the error listener.
package androidx.camera.lifecycle;

import core.CameraCloser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import tasks.ErrorInfo;
import tasks.ErrorListener;

public final class ProcessCameraProvider implements CameraCloser {
    public final Object lock = new Object();
    private volatile boolean bound;

    /** Starts the camera: every 100 ms the analyzer gets a frame, until unbindAll() unbinds it. */
    public Thread bind(String imageFile, Consumer<BufferedImage> analyzer, ErrorListener errors) {
        bound = true;
        Thread camera = new Thread(() -> {
            BufferedImage frame = null;
            try {
                frame = imageFile == null ? null : ImageIO.read(new File(imageFile));
            } catch (IOException e) {
                frame = null;
            }
            if (frame == null) {
                errors.onError(new ErrorInfo("Cannot read camera frames from " + imageFile));
                return;
            }
            while (bound) {
                analyzer.accept(frame);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "camera");
        camera.setDaemon(true);
        camera.start();
        return camera;
    }

    /** Unbinds: no more frames. */
    public void unbindAll() {
        bound = false;
    }

    @Override
    public void close() {
        unbindAll();
    }
}
