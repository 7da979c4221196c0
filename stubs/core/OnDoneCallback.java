// Stand-in for a CameraX internal (pending-result delivery) used only by app/camera/runner's library branches.
package core;

public class OnDoneCallback {
    public final Object lock = new Object();
    public Runnable scheduled;
    public PendingResult pending;

    public void deliver(PendingResult result) {
    }
}
