// Stand-in for a lifecycle internal (ProcessLifecycleOwner) used only by app/camera/runner's library branches.
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public LifecycleRegistry registry;
}
