// Stand-in for an activity-library internal (holder of a pending runnable) used only by app/camera/runner's library branches.
package androidx.activity;

public class j_2 {
    public Runnable H;
}
