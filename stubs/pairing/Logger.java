// Stand-in for a CameraX internal (Logger) used only by app/camera/runner's library branches.
package pairing;

public final class Logger {
    public static void debug(String tag, String message) {
    }
}
