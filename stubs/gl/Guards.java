// Stand-in for a CameraX internal (GL state checks) used only by app/camera/runner's library branches.
package gl;

public final class Guards {
    public static void enable(Object flag, boolean expected) {
    }

    public static void disable(Object thread) {
    }
}
