// Stand-in for a lifecycle internal (LifecycleRegistry) used only by app/camera/runner's library branches.
package androidx.lifecycle;

public class t_2 {
    public void d(l_2 event) {
    }
}
