/*
 * Runs one of two actions on a SurfaceRequest: type 0 completes the request, and any other type
 * cancels its result future with interruption allowed.
 */
package app.camera.runner;

import core.SurfaceRequest;

public final class ReleaseTask implements Runnable {
    public final int type;
    public final SurfaceRequest owner;

    public ReleaseTask(SurfaceRequest surfaceRequest, int i) {
        this.type = i;
        this.owner = surfaceRequest;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.owner.complete();
                return;
            default:
                this.owner.resultFuture.cancel(true);
                return;
        }
    }
}
