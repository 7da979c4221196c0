// Stand-in for a lifecycle internal (Lifecycle.Event) used only by app/camera/runner's library branches.
package androidx.lifecycle;

public enum l_2 {
    ON_PAUSE,
    ON_STOP
}
