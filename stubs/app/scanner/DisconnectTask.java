// Stand-in for a library-internal delayed disconnect task used only by app/camera/runner's library branches.
package app.scanner;

public class DisconnectTask {
    public CameraController call;
}
