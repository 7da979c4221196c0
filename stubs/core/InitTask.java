// Stand-in for a CameraX internal (CameraX init runnable) used only by app/camera/runner's library branches.
package core;

import android.content.Context;

import java.util.concurrent.Executor;

import concurrent.Completer;

public class InitTask implements Runnable {
    public InitTask(CameraX cameraX, Context context, Executor executor, int attempts, Completer completer, long startMillis) {
    }

    @Override
    public void run() {
    }
}
