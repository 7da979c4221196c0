// Stand-in for a CameraX internal (releasable binding) used only by app/camera/runner's library branches.
package app.camera.runner;

public interface Releaser {
    void release();
}
