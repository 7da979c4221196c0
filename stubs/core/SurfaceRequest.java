// Stand-in for a CameraX internal (surface request) used only by app/camera/runner's library branches.
package core;

import android.view.Surface;

import java.util.concurrent.Executor;

import concurrent.CancelableFuture;

public class SurfaceRequest {
    public final Object lock = new Object();
    public Object listener;
    public Executor executor;
    public Capabilities capabilities;
    public CancelableFuture resultFuture;

    public interface Capabilities {
        boolean supportsYuv();
    }

    public void provideSurface(Surface surface, Executor executor, Object resultListener) {
    }

    public void complete() {
    }
}
