// Stand-in for a CameraX internal (async function) used only by app/camera/runner's library branches.
package futures;

import listenable.ListenableResult;

public interface Transform {
    ListenableResult transform(Object input);
}
