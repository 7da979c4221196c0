// Stand-in for a CameraX internal (tracked resource) used only by app/camera/runner's library branches.
package app.camera.runner;

public interface Tracker {
    void release();
}
