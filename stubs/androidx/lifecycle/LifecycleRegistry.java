// Stand-in for a lifecycle internal (LifecycleRegistry) used only by app/camera/runner's library branches.
package androidx.lifecycle;

public class LifecycleRegistry {
    public void handleLifecycleEvent(Lifecycle.Event event) {
    }
}
