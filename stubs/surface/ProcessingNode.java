// Stand-in for a CameraX internal (deferrable surface) used only by app/camera/runner's library branches.
package surface;

public class ProcessingNode {
    public void process() {
    }
}
