// Stand-in for a CameraX internal (flushable result) used only by app/camera/runner's library branches.
package core;

public class ItemResult {
    public void flush() {
    }
}
