// Stand-in for a CameraX internal (scheduled camera reopen) used only by app/camera/runner's library branches.
package app.scanner;

public class Watchdog {
    public boolean cancelled;
    public Owner owner;

    public static class Owner {
        public CameraController controller;

        public boolean isOpen() {
            return false;
        }
    }
}
