// Stand-in for a CameraX internal (surface processor) used only by app/camera/runner's library branches.
package app.camera.runner;

import java.util.Map;

public class StreamController {
    public boolean closing;
    public int outstanding;
    public Map<Object, Object> surfaces;
    public PreviewState preview;

    public void flush() {
    }
}
