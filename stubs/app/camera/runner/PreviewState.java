// Stand-in for a CameraX internal (GL renderer state) used only by app/camera/runner's library branches.
package app.camera.runner;

import android.view.Surface;

import core.SessionConfig;
import gl.Format;

import java.util.Map;

public class PreviewState {
    public Object camera;
    public Object cameraId;
    public Format format;
    public Object target;

    public void apply(Object target) {
    }

    public void detach(Surface surface, boolean release) {
    }

    public void configure(SessionConfig config, Map<?, ?> map) {
    }
}
