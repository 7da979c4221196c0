// Stand-in for a library-internal tracker owner used only by app/camera/runner's library branches.
package tracking;

import app.camera.runner.TrackerMap;

public class TrackerOwner {
    public TrackerMap trackers;
}
