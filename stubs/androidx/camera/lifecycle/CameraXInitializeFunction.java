// Stand-in for a CameraX lifecycle internal (the function that initializes CameraX) used only by app/camera/runner's library branches.
package androidx.camera.lifecycle;

public class CameraXInitializeFunction {
    public CameraXInitializeFunction(int type, Object owner) {
    }
}
