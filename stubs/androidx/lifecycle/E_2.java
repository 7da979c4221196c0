// Stand-in for a lifecycle internal (ProcessLifecycleOwner) used only by app/camera/runner's library branches.
package androidx.lifecycle;

public class E_2 {
    public int G;
    public int H;
    public boolean I;
    public boolean J;
    public t_2 L;
}
