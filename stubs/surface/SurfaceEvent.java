// Stand-in for a CameraX internal (surface event) used only by app/camera/runner's library branches.
package surface;

public class SurfaceEvent {
}
