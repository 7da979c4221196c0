// Stand-in for a CameraX internal (completer-backed result callback) used only by app/camera/runner's library branches.
package app.camera.runner;

public class CompleterCallback {
    public CompleterCallback(int type, Object completer) {
    }
}
