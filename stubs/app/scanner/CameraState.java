// Stand-in for a CameraX internal (camera internal-state helpers) used only by app/camera/runner's library branches.
package app.scanner;

public final class CameraState {
    public static String name(int state) {
        return null;
    }

    public static int kind(int state) {
        return 0;
    }
}
