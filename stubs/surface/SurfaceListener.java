// Stand-in for a CameraX internal (surface event listener) used only by app/camera/runner's library branches.
package surface;

public interface SurfaceListener {
    void onEvent(SurfaceEvent event);

    default void onEvent(Object source) {
    }
}
