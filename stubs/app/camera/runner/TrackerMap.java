// Stand-in for a library-internal map of trackers used only by app/camera/runner's library branches.
package app.camera.runner;

import java.util.HashMap;

public class TrackerMap extends HashMap<Object, Tracker> {
}
