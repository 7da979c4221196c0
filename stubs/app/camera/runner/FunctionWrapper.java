// Stand-in for a CameraX internal (async function wrapper) used only by app/camera/runner's library branches.
package app.camera.runner;

public class FunctionWrapper {
    public FunctionWrapper(int type, Object function) {
    }
}
