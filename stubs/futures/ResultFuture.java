// Stand-in for a CameraX internal (listenable future) used only by app/camera/runner's library branches.
package futures;

import java.util.concurrent.Executor;

public class ResultFuture {
    public static ResultFuture immediate(Object value) {
        return null;
    }

    public void addListener(Object listener, Executor executor) {
    }
}
