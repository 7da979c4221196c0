// Stand-in for a CameraX internal (surface processor) used only by app/camera/runner's library branches.
package stream;

import java.util.Map;

import app.camera.runner.PreviewState;

public class SessionStream {
    public boolean closing;
    public Map<Object, Object> surfaces;
    public PreviewState preview;

    public void flush() {
    }
}
