/*
 * A Consumer, selected by type, that runs when a result or frame output arrives. Types 0 and 1
 * close a handle, remove its Surface mapping from a StreamController or a SessionStream, and
 * detach that surface from the preview. The default type releases a Surface and its
 * SurfaceTexture. The value passed to accept is cast but not read.
 */
package app.camera.runner;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import core.FrameOutput;
import core.ResultOutput;

import function.Consumer;

import gl.Guards;

import stream.SessionStream;

public final class SurfaceCallback implements Consumer {
    public final int type;
    public final Object first;
    public final Object second;

    public SurfaceCallback(Object obj, int i, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ResultOutput output = (ResultOutput) obj;
                StreamController controller = (StreamController) this.first;
                controller.getClass();
                CloseableHandle handle = (CloseableHandle) this.second;
                // The handle is closed before its mapping is removed, so it is closed even if no
                // surface was mapped to it.
                handle.close();
                Surface remove = (Surface) controller.surfaces.remove(handle);
                // A null from remove means the handle had no surface entry, and then the preview
                // is left as it is.
                if (remove != null) {
                    PreviewState previewState = controller.preview;
                    Guards.enable(previewState.camera, true);
                    Guards.disable(previewState.cameraId);
                    previewState.detach(remove, true);
                    return;
                }
                return;
            case 1:
                ResultOutput output2 = (ResultOutput) obj;
                SessionStream controller2 = (SessionStream) this.first;
                controller2.getClass();
                CloseableHandle handle2 = (CloseableHandle) this.second;
                handle2.close();
                // The same steps as case 0, applied to a SessionStream's surface map and preview.
                Surface remove2 = (Surface) controller2.surfaces.remove(handle2);
                if (remove2 != null) {
                    PreviewState previewState2 = controller2.preview;
                    Guards.enable(previewState2.camera, true);
                    Guards.disable(previewState2.cameraId);
                    previewState2.detach(remove2, true);
                    return;
                }
                return;
            default:
                FrameOutput frameOutput = (FrameOutput) obj;
                ((Surface) this.first).release();
                ((SurfaceTexture) this.second).release();
                return;
        }
    }
}
