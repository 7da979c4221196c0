// Stand-in for a CameraX internal (camera state listener) used only by app/camera/runner's library branches.
package app.scanner;

public interface StateListener {
    void onChanged(StateListener listener);
}
