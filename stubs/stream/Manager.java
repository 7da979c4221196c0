// Stand-in for a library-internal tracker owner used only by app/camera/runner's library branches.
package stream;

import app.camera.runner.TrackerMap;

public class Manager {
    public TrackerMap trackers;
}
