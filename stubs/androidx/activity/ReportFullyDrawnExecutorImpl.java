// Stand-in for an activity-library internal (holder of a pending runnable) used only by app/camera/runner's library branches.
package androidx.activity;

public class ReportFullyDrawnExecutorImpl {
    public Runnable currentRunnable;
}
