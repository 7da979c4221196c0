// Stand-in for a CameraX internal (batched capture requests) used only by app/camera/runner's library branches.
package app.scanner;

import java.util.List;

import listenable.ListenableResult;

public class RequestBatch {
    public final Object lock = new Object();
    public List<Object> pending;

    public void dispatch(List<Object> requests) {
    }

    public void flushPending() {
    }

    public ListenableResult result() {
        return null;
    }
}
