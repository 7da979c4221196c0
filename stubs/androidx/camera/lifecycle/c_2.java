// Stand-in for a CameraX lifecycle internal (init function) used only by app/camera/runner's library branches.
package androidx.camera.lifecycle;

public class c_2 {
    public c_2(int type, Object owner) {
    }
}
