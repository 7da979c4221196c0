// Stand-in for a library-internal finishable task used only by app/camera/runner's library branches.
package work;

public class Task {
    public void finish() {
    }
}
