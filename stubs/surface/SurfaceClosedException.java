// Stand-in for a CameraX internal (surface closed exception) used only by app/camera/runner's library branches.
package surface;

public class SurfaceClosedException extends Exception {
    public SurfaceClosedException(String message, ProcessingNode node) {
        super(message);
    }
}
