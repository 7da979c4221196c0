// Stand-in for a CameraX internal (future callback listener) used only by app/camera/runner's library branches.
package futures;

public class ListenerTask {
    public ListenerTask(Object future, int type, Object callback) {
    }
}
