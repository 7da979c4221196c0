// Stand-in for a library-internal delayed close task used only by app/camera/runner's library branches.
package app.scanner;

public class ReopenTask {
    public CameraController call;
}
