// Stand-in for a concurrent-futures internal (completer resolver) used only by app/camera/runner's library branches.
package concurrent;

public interface Attachable {
    Object attachCompleter(Completer completer);
}
