// Stand-in for a core-util internal (Preconditions) used only by app/camera/runner's library branches.
package pairing;

public final class Preconditions {
    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
