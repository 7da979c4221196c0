// Stand-in for a CameraX internal (CameraX instance) used only by app/camera/runner's library branches.
package core;

import java.util.concurrent.Executor;

public class CameraX {
    public Executor executor;
}
