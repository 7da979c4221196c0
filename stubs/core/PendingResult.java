// Stand-in for a CameraX internal (pending result) used only by app/camera/runner's library branches.
package core;

public class PendingResult {
}
