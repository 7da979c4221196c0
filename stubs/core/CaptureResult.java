// Stand-in for a CameraX internal (capture result) used only by app/camera/runner's library branches.
package core;

public class CaptureResult {
    public boolean yuvEnabled;
}
