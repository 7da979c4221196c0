// Stand-in for a concurrent-futures internal (future completer) used only by app/camera/runner's library branches.
package concurrent;

public class Completer {
    public boolean complete(Object value) {
        return false;
    }

    public boolean fail(Throwable error) {
        return false;
    }
}
