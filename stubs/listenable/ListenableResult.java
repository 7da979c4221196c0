// Stand-in for a library-internal listenable future type used only by app/camera/runner's library branches.
package listenable;

public interface ListenableResult {
}
