// Stand-in for a concurrent-futures internal (cancellable future) used only by app/camera/runner's library branches.
package concurrent;

public interface CancelableFuture {
    boolean cancel(boolean mayInterruptIfRunning);
}
