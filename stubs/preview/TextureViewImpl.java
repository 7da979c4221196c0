// Stand-in for a CameraX internal (TextureView preview implementation) used only by app/camera/runner's library branches.
package preview;

import app.camera.runner.Releaser;
import concurrent.CancelableFuture;
import core.SurfaceRequest;

public class TextureViewImpl {
    public SurfaceRequest request;
    public Releaser binding;
    public CancelableFuture owner;
}
