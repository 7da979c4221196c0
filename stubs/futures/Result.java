// Stand-in for a CameraX internal (immediate future result) used only by app/camera/runner's library branches.
package futures;

import listenable.ListenableResult;

public class Result implements ListenableResult {
    public static final Result SUCCESS = new Result(0, null);

    public Result(int type, Throwable error) {
    }
}
