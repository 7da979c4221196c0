// Stand-in for a CameraX internal (surface output handle) used only by app/camera/runner's library branches.
package app.camera.runner;

public interface CloseableHandle {
    void close();
}
