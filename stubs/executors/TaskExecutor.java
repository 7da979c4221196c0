// Stand-in for a CameraX internal (executor) used only by app/camera/runner's library branches.
package executors;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
