// Stand-in for a CameraX internal (result dispatcher) used only by app/camera/runner's library branches.
package core;

public class ResultDispatcher {
    public void dispatch() {
    }
}
