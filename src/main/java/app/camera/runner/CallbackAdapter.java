/*
 * An adapter that implements five callback interfaces, where the int type set at construction
 * picks which branch of a multi-branch method runs, and first and second hold the two objects that
 * branch needs. transform either flushes a request batch or checks a list of surfaces for a
 * capture session. attachCompleter links a Completer to surface provision, CameraX initialisation
 * or a shared AtomicReference, and returns a tag string naming the operation. onCaptureResult,
 * onError and onEvent work on the same two fields, and the first two never read type. Callers must
 * pair each type with the object classes its branch casts to, or a ClassCastException follows.
 */
package app.camera.runner;

import pairing.ExecutorProvider;
import pairing.Logger;

import android.os.SystemClock;
import android.view.Surface;

import app.stockly.scanner.MainActivity;

import androidx.camera.lifecycle.CameraXInitializeFunction;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import app.scanner.RequestBatch;
import app.scanner.ScannerClient;
import app.scanner.StateListener;

import concurrent.Attachable;
import concurrent.Completer;

import core.CameraCloser;
import core.CameraX;
import core.CaptureResult;
import core.ConfigHolder;
import core.InitTask;
import core.Observer;
import core.ResultDispatcher;
import core.SurfaceRequest;

import executors.TaskExecutor;

import futures.ListenerTask;
import futures.Result;
import futures.ResultFactory;
import futures.ResultFuture;
import futures.Transform;

import gl.Format;
import gl.Guards;

import kotlin.jvm.internal.Intrinsics;

import listenable.ListenableResult;

import preview.TextureViewImpl;

import session.SessionCompat;

import surface.ProcessingNode;
import surface.SurfaceClosedException;
import surface.SurfaceEvent;
import surface.SurfaceListener;

import tasks.ErrorInfo;
import tasks.ErrorListener;

public final class CallbackAdapter implements Transform, Attachable, Observer, ErrorListener, SurfaceListener {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * The type has to match the casts in the branch it selects. For example, type 3 needs a
     * RequestBatch in first and a ResultDispatcher in second.
     */
    public CallbackAdapter(Object obj, int i, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Sets type 9. No switch has a case 9, so this object falls to the default branches.
     * attachCompleter's default then reads the request from second and the reference from first,
     * which is reversed from the parameter order.
     */
    public CallbackAdapter(SurfaceRequest surfaceRequest, AtomicReference atomicReference) {
        this.type = 9;
        this.second = surfaceRequest;
        this.first = atomicReference;
    }

    @Override
    public ListenableResult transform(Object obj) {
        switch (this.type) {
            case 3:
                // The batch's pending work is flushed before the dispatcher runs, and the batch's
                // own result is then returned as this transform's output.
                RequestBatch batch = (RequestBatch) this.first;
                batch.flushPending();
                ((ResultDispatcher) this.second).dispatch();
                return batch.result();
            default:
                List list = (List) obj;
                StateListener stateListener = (StateListener) this.first;
                // getClass() is called only for its side effect. It throws NullPointerException if
                // first is null.
                stateListener.getClass();
                Logger.debug("SyncCaptureSessionBase", "[" + stateListener + "] getSurface done with results: " + list);
                Result result;
                // An empty list fails the transform instead of opening a session with no outputs.
                if (list.isEmpty()) {
                    result = new Result(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
                } else if (list.contains(null)) {
                    // Only the first null is reported. For a list [s0, null, null], indexOf gives
                    // 1, and the ProcessingNode at index 1 of second is attached to the
                    // SurfaceClosedException. This relies on second listing nodes in the same
                    // order as the surfaces.
                    int indexOf = list.indexOf(null);
                    ProcessingNode processingNode = (ProcessingNode) ((ArrayList) this.second).get(indexOf);
                    result = new Result(1, new SurfaceClosedException("Surface closed", processingNode));
                } else {
                    // Reached only when the list is non-empty and holds no null, so every
                    // requested surface was obtained.
                    result = ResultFactory.ofList(list);
                }
                return result;
        }
    }

    @Override
    public void onEvent(SurfaceEvent surfaceEvent) {
        switch (this.type) {
            case 8:
                ConfigHolder configHolder = (ConfigHolder) this.first;
                // Null check on first before it is forwarded. The incoming event is not passed on;
                // the held object is passed in its place.
                configHolder.getClass();
                ((SurfaceListener) this.second).onEvent(configHolder);
                return;
            default:
                ScannerClient client = (ScannerClient) this.first;
                client.getClass();
                ((SurfaceListener) this.second).onEvent(client);
                return;
        }
    }

    @Override
    public void onCaptureResult(CaptureResult captureResult) {
        StreamController controller = (StreamController) this.first;
        controller.getClass();
        Format format = Format.DEFAULT;
        // YUV is chosen only when the request's capabilities support it and this capture result
        // also has it enabled. Otherwise DEFAULT stays.
        if (((SurfaceRequest) this.second).capabilities.supportsYuv() && captureResult.yuvEnabled) {
            format = Format.YUV;
        }
        PreviewState previewState = controller.preview;
        Guards.enable(previewState.camera, true);
        Guards.disable(previewState.cameraId);
        // The target is re-applied only on a real format change, so repeated results with the same
        // format do no extra work.
        if (previewState.format != format) {
            previewState.format = format;
            previewState.apply(previewState.target);
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Marks analysis as stopped before the camera is closed, so the flag is already false
        // while close() runs.
        Intrinsics.checkNotNullParameter(errorInfo, "it");
        ((MainActivity) this.first).isAnalyzing.set(false);
        ((CameraCloser) this.second).close();
    }

    @Override
    public Object attachCompleter(Completer completer) {
        switch (this.type) {
            case 1:
                TextureViewImpl textureViewImpl = (TextureViewImpl) this.first;
                textureViewImpl.getClass();
                Logger.debug("TextureViewImpl", "Surface set on Preview.");
                SurfaceRequest surfaceRequest = textureViewImpl.request;
                TaskExecutor executor = ExecutorProvider.get();
                // The completer is handed to the surface request through a CompleterCallback, so
                // it is settled by the request's callback, not here.
                CompleterCallback completerCallback = new CompleterCallback(2, completer);
                Surface surface = (Surface) this.second;
                surfaceRequest.provideSurface(surface, executor, completerCallback);
                // The returned string only labels the operation. It holds the request and surface
                // as they stand at this moment.
                return "provideSurface[request=" + textureViewImpl.request + " surface=" + surface + "]";
            case 2:
                ProcessCameraProvider provider = (ProcessCameraProvider) this.first;
                CameraX cameraX = (CameraX) this.second;
                Intrinsics.checkNotNullParameter(provider, "this$0");
                // The transform and its listener are set up while holding provider.lock. The listener
                // gets the completer through SessionCompat.
                synchronized (provider.lock) {
                    ResultFuture immediate = ResultFuture.immediate(Result.SUCCESS);
                    ResultFuture transform = ResultFactory.transform(immediate, new FunctionWrapper(3, new CameraXInitializeFunction(1, cameraX)), ExecutorProvider.get());
                    transform.addListener(new ListenerTask(transform, 0, new SessionCompat(completer, 17, cameraX)), ExecutorProvider.get());
                }
                return "ProcessCameraProvider-initializeCameraX";
            case 7:
                CameraX cameraX2 = (CameraX) this.first;
                cameraX2.getClass();
                // The start time is taken on the calling thread before scheduling, so the InitTask
                // can measure from when initialisation was requested, not from when the executor
                // got to it.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                MainActivity activity = (MainActivity) this.second;
                Executor cameraExecutor = cameraX2.executor;
                // Initialisation runs on CameraX's own executor, and that same executor is passed
                // into the task as well.
                cameraExecutor.execute(new InitTask(cameraX2, activity, cameraExecutor, 1, completer, elapsedRealtime));
                return "CameraX initInternal";
            default:
                SurfaceRequest surfaceRequest2 = (SurfaceRequest) this.second;
                surfaceRequest2.getClass();
                ((AtomicReference) this.first).set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequest2.hashCode() + ")";
        }
    }
}
