/*
 * Tears down one preview output once its frame output is delivered. It unhooks the request's
 * listener, releases the texture and surface, and then lowers the controller's outstanding count
 * and flushes.
 */
package app.camera.runner;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import core.FrameOutput;
import core.SurfaceRequest;

import function.Consumer;

public final class SurfaceReleaseCallback implements Consumer {
    public final StreamController owner;
    public final SurfaceRequest request;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceReleaseCallback(StreamController owner, SurfaceRequest request, SurfaceTexture surfaceTexture, Surface surface) {
        this.owner = owner;
        this.request = request;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object frameOutput) {
        StreamController controller = this.owner;
        SurfaceRequest request = this.request;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        Surface surface = this.surface;
        FrameOutput output = (FrameOutput) frameOutput;
        controller.getClass();
        // Listener and executor are cleared together under the request's lock, so other code that
        // takes the lock never sees one set without the other.
        synchronized (request.lock) {
            request.listener = null;
            request.executor = null;
        }
        // The frame listener is removed before release, so no frame callback arrives for a
        // released texture.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
        // The count is lowered before flush(), so the flush already sees this output as gone.
        controller.outstanding--;
        controller.flush();
    }
}
