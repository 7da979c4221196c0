// Stand-in for a CameraX internal (capture result observer) used only by app/camera/runner's library branches.
package core;

public interface Observer {
    void onCaptureResult(CaptureResult result);
}
