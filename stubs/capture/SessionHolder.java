// Stand-in for a CameraX internal (capture session holder) used only by app/camera/runner's library branches.
package capture;

import concurrent.Completer;

public class SessionHolder {
    public Completer completer;
}
