/*
 * A Runnable that carries one target object and a type code, and whose run() casts the target and
 * performs one action chosen by that code. The actions cover closing, flushing and releasing
 * resources, cancelling futures, completing completers, loading emoji font metadata, dispatching
 * process lifecycle events, and camera state transitions after open, reopen or disconnect. Work
 * that needs a lock or several steps is kept in private helpers or inline blocks that take the
 * target's own lock. The task holds no state of its own beyond the type and target, so the same
 * task may be run more than once, and each run repeats the action against the target's current
 * state.
 */
package app.camera.runner;

import pairing.FontFileReader;
import pairing.FontResultCallback;
import pairing.MetadataParser;
import pairing.Preconditions;

import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.os.Trace;

import androidx.activity.ReportFullyDrawnExecutorImpl;
import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.ScheduledFuture;

import app.scanner.CameraController;
import app.scanner.CameraState;
import app.scanner.RequestBatch;
import app.scanner.StateListener;
import app.scanner.Watchdog;

import capture.SessionHolder;

import concurrent.CancelableFuture;
import concurrent.Completer;

import core.ItemResult;
import core.OnDoneCallback;
import core.PendingResult;
import core.ResultDispatcher;

import fonts.FontResult;

import holder.Wrapper;

import kotlin.jvm.internal.Intrinsics;

import marker.Marker;

import session.ScanSession;

import store.PrefsHolder;
import store.PriorityHolder;

import stream.Manager;
import stream.SessionStream;

import surface.ProcessingNode;

import tracing.Tracing;

import tracking.TrackerOwner;

import typeface.TypefaceLoader;

import work.Task;

public final class DispatchTask implements Runnable {
    public final int type;
    public final Object target;

    public DispatchTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case casts target to a fixed class, so the type given to the constructor must match
        // the object passed with it.
        switch (type) {
            case 0:
                ((CloseableHandle) this.target).close();
                return;
            case 1:
                StreamController controller = (StreamController) this.target;
                // The closing flag is set before flush(), so the flush runs with the controller
                // already marked as closing.
                controller.closing = true;
                controller.flush();
                return;
            case 2:
                ((ResultDispatcher) this.target).dispatch();
                return;
            case 3:
                ((ProcessingNode) this.target).process();
                return;
            case 4:
                AbstractMap trackers = (TrackerMap) ((TrackerOwner) this.target).trackers;
                // When the map is null, nothing is released. Otherwise every tracker in it is
                // released, in the map's iteration order.
                if (trackers != null) {
                    for (Tracker tracker : (Collection<Tracker>) trackers.values()) {
                        tracker.release();
                    }
                    return;
                }
                return;
            case 5:
                SessionStream stream = (SessionStream) this.target;
                // The same close-then-flush order as case 1, applied to a SessionStream.
                stream.closing = true;
                stream.flush();
                return;
            case 6:
                AbstractMap trackerMap = (TrackerMap) ((Manager) this.target).trackers;
                if (trackerMap != null) {
                    for (Tracker tracker2 : (Collection<Tracker>) trackerMap.values()) {
                        tracker2.release();
                    }
                    return;
                }
                return;
            case 7:
                ((Releaser) this.target).release();
                return;
            case 8:
                ((Marker) this.target).getClass();
                return;
            case 9:
                ReportFullyDrawnExecutorImpl task = (ReportFullyDrawnExecutorImpl) this.target;
                Intrinsics.checkNotNullParameter(task, "this$0");
                // The stored runnable runs at most once, because it is cleared after it runs. If
                // it throws, currentRunnable is not cleared.
                Runnable runnable = task.currentRunnable;
                if (runnable != null) {
                    runnable.run();
                    task.currentRunnable = null;
                    return;
                }
                return;
            case 10:
                FontRequestMetadataLoader loader = (FontRequestMetadataLoader) this.target;
                // If loader.callback is null when checked under loader.lock, the load is skipped
                // entirely and cleanUp() is not called.
                synchronized (loader.lock) {
                    // The null check is made under the lock, but the lock is released before the
                    // font is fetched, so the callback may be cleared during the load. Both later
                    // reads take the lock again and check for null again.
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontResult result = loader.retrieveFontInfo();
                    int status = result.status;
                    if (status == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any status other than 0 is turned into an exception, which leads to onFailed
                    // and cleanUp in the outer catch.
                    if (status != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
                    }
                    ScanSession scanSession;
                    try {
                        int i = Tracing.token;
                        // The Trace sections nest. On success, the inner end closes
                        // "MetadataRepo.create" and the later end closes "buildTypeface". If
                        // MetadataParser throws, the inner catch ends one section and the outer
                        // catch ends the other, so both are still closed.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        loader.fontProviderHelper.getClass();
                        Typeface typeface = TypefaceLoader.impl.create(loader.context, new FontResult[]{result}, 0);
                        MappedByteBuffer buffer = FontFileReader.map(loader.context, result.uri);
                        // Both the typeface and the mapped font file are required. If either is
                        // missing, the load fails through the catch paths, which end the open
                        // section and report to onFailed.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            scanSession = new ScanSession(typeface, MetadataParser.parse(buffer));
                        } catch (Throwable t) {
                            int j = Tracing.token;
                            Trace.endSection();
                            throw t;
                        }
                        Trace.endSection();
                    } catch (Throwable t) {
                        int j = Tracing.token;
                        Trace.endSection();
                        throw t;
                    }
                    Trace.endSection();
                    // The callback is read and invoked while holding loader.lock, so it sees the same
                    // callback that was checked under that lock.
                    synchronized (loader.lock) {
                        FontResultCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(scanSession);
                        }
                    }
                    // If onLoaded throws, cleanUp() here is skipped and the catch below reports the
                    // throw through onFailed, then calls cleanUp().
                    loader.cleanUp();
                } catch (Throwable t) {
                    synchronized (loader.lock) {
                        FontResultCallback callbackHandler = loader.callback;
                        if (callbackHandler != null) {
                            callbackHandler.onFailed(t);
                        }
                    }
                    loader.cleanUp();
                }
                return;
            case 11:
                ProcessLifecycleOwner processOwner = (ProcessLifecycleOwner) this.target;
                Intrinsics.checkNotNullParameter(processOwner, "this$0");
                int resumed = processOwner.resumedCounter;
                LifecycleRegistry registry = processOwner.registry;
                // ON_PAUSE is sent only when no activity is resumed, and pauseSent records that it
                // was sent.
                if (resumed == 0) {
                    processOwner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs both zero started activities and a pause already sent, so stop is
                // never sent without a pause before it.
                if (processOwner.startedCounter == 0 && processOwner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processOwner.stopSent = true;
                    return;
                }
                return;
            case 12:
                CameraController controller3 = (CameraController) this.target;
                // Both flags are cleared first, so the flags already show the open-and-close pass
                // as finished before the state handling below runs.
                controller3.opening = false;
                controller3.closeRequested = false;
                controller3.log("OpenCameraConfigAndClose is done, state: ".concat(CameraState.name(controller3.state)), null);
                int stateKind = CameraState.kind(controller3.state);
                // For state kinds 1 and 4, the open is finished. The check requires that no
                // requests are still pending at that point.
                if (stateKind == 1 || stateKind == 4) {
                    Preconditions.checkState(null, controller3.pendingRequests.isEmpty());
                    controller3.finishOpen();
                    return;
                }
                // Any kind other than 1, 4 or 6 is only logged.
                if (stateKind != 6) {
                    controller3.log("OpenCameraConfigAndClose finished while in state: ".concat(CameraState.name(controller3.state)), null);
                    return;
                }
                int errorCode = controller3.errorCode;
                // In kind 6, a non-zero error code goes to the error handler. With no error, the
                // camera is closed with false.
                if (errorCode != 0) {
                    controller3.log("OpenCameraConfigAndClose in error: ".concat(CameraController.errorName(errorCode)), null);
                    controller3.errorHandler.onError();
                    return;
                }
                controller3.close(false);
                return;
            case 13:
                ((CameraDevice) this.target).close();
                return;
            case 14:
                app.scanner.Watchdog watchdog = (Watchdog) this.target;
                // A cancelled watchdog returns before any state check, so cancelling it after
                // scheduling stops it from acting.
                if (watchdog.cancelled) {
                    return;
                }
                // The controller state must be 7 or 6 when the watchdog fires, and the owner's
                // open status decides between reopening and closing.
                Preconditions.checkState(null, watchdog.owner.controller.state == 7 || watchdog.owner.controller.state == 6);
                if (watchdog.owner.isOpen()) {
                    watchdog.owner.controller.reopen(true);
                    return;
                } else {
                    watchdog.owner.controller.close(true);
                    return;
                }
            case 15:
                flushPending();
                return;
            case 16:
                // LinkedHashSet iterates in insertion order, so listeners are notified in the
                // order they were added.
                for (StateListener stateListener : (LinkedHashSet<StateListener>) this.target) {
                    stateListener.getClass();
                    stateListener.onChanged(stateListener);
                }
                return;
            case 17:
                ((PriorityHolder) this.target).listener.onCameraAccessPrioritiesChanged();
                return;
            case 18:
                SessionHolder holder = (SessionHolder) this.target;
                Completer completer = holder.completer;
                // The completer is completed at most once, because it is cleared after completion.
                // A later run finds null and does nothing.
                if (completer != null) {
                    completer.complete(null);
                    holder.completer = null;
                    return;
                }
                return;
            case 19:
                drainPending();
                return;
            case 20:
                ((ItemResult) this.target).flush();
                return;
            case 21:
                Wrapper wrapper2 = (Wrapper) this.target;
                ((PrefsHolder) wrapper2.target).getClass();
                return;
            case 22:
                ((Task) this.target).finish();
                return;
            case 23:
                app.scanner.ReopenTask reopenTask = (app.scanner.ReopenTask) this.target;
                // Closes only if the call is still in state 4 when the task runs. If the state has
                // changed since scheduling, nothing happens.
                if (reopenTask.call.state == 4) {
                    reopenTask.call.close(false);
                    return;
                }
                return;
            case 24:
                app.scanner.DisconnectTask task2 = (app.scanner.DisconnectTask) this.target;
                // Disconnects only if the call is still in state 9 at run time.
                if (task2.call.state == 9) {
                    task2.call.disconnect();
                    return;
                }
                return;
            case 25:
                ((CancelableFuture) this.target).cancel(true);
                return;
            case 26:
                ((ScheduledFuture) this.target).cancel(true);
                return;
            default:
                ((Completer) this.target).complete(null);
                return;
        }
    }

    /**
     * Sends the whole pending collection as one dispatch under the batch lock. The finally clears
     * it even if dispatch throws, so the same entries are never sent twice.
     */
    private final void flushPending() {
        RequestBatch batch = (RequestBatch) this.target;
        synchronized (batch.lock) {
            if (!batch.pending.isEmpty()) {
                try {
                    batch.dispatch(batch.pending);
                } finally {
                    batch.pending.clear();
                }
            }
        }
    }

    /**
     * Under the callback's lock, the scheduled marker is cleared first, so a new delivery can be
     * scheduled. The pending result is taken and nulled before it is delivered, so it is delivered
     * once.
     */
    private final void drainPending() {
        OnDoneCallback callback2 = (OnDoneCallback) this.target;
        synchronized (callback2.lock) {
            callback2.scheduled = null;
            PendingResult pendingResult = callback2.pending;
            if (pendingResult != null) {
                callback2.pending = null;
                callback2.deliver(pendingResult);
            }
        }
    }
}
