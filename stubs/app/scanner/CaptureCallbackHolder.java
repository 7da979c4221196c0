// Stand-in for a CameraX internal (capture callback wrapper) used only by app/camera/runner's library branches.
package app.scanner;

public class CaptureCallbackHolder {
    public Object callback;
}
