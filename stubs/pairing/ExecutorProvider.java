// Stand-in for a CameraX internal (executor provider) used only by app/camera/runner's library branches.
package pairing;

import executors.TaskExecutor;

public final class ExecutorProvider {
    public static TaskExecutor get() {
        return null;
    }
}
