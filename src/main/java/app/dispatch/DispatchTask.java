/*
 * A Runnable that performs one of many small, unrelated actions on a payload object, choosing the
 * action by an integer tag set at construction. The branches cover several areas: beacon scan-job
 * expiry, gRPC channel, stream and transport housekeeping, closing an OkHttp sink, raising a
 * backoff value, turning Bluetooth back on, cancelling a handler-posted future, draining a
 * sequential executor, running a Worker, polling audio playback, and handling the app's move to
 * the background for measurement. Cases 1 and 0 form a pair: case 1 stops and saves a scan job,
 * then posts a new task with tag 0 that wraps itself. Case 21 hands its work to drainQueue(), and
 * case 25 keeps reposting the same instance on a handler.
 */
package app.dispatch;

import G8.G_2;
import G8.K_2;
import G8.Q_2;
import G8.R0_2;
import G8.Y1_2;
import G8.Z0_2;
import G8.f2_2;
import G8.s0_2;
import G8.w1;

import app.dispatch2.MeasurementFlags;
import P4.K1_2;
import P4.M0_2;
import app.dispatch2.Diagnostics;
import P4.Y0_2;
import P4.Y_2;
import P4.b0_2;
import P4.c1_2;
import app.dispatch2.TaskRunner;
import app.dispatch2.SchedulerHolder;
import app.dispatch2.MeasurementScheduler;
import P4.j0_2;
import app.dispatch2.MeasurementApp;
import app.dispatch2.MeasurementSettings;
import P4.m1_2;
import P4.n1_2;
import P4.o1_2;

import exoplayer.Player;

import io.grpc.Status;
import io.grpc.internal.AtomicBackoff;
import io.grpc.internal.InternalSubchannel;
import io.grpc.internal.ManagedChannelImpl;
import io.grpc.internal.ManagedClientTransport;
import io.grpc.internal.Rescheduler;
import io.grpc.internal.RetriableStream;
import io.grpc.okhttp.AsyncSink;
import io.grpc.okhttp.OkHttpClientTransport;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import androidx.camera.core.impl.utils.executor.HandlerScheduledFuture;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;

import androidx.work.ListenableWorker;
import androidx.work.Worker;

import com.google.firebase.perf.metrics.AppStartTrace;

import com.ryanheise.just_audio.AudioPlayer;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.Level;

import logging.BeaconLogger;

import org.altbeacon.beacon.service.ScanJob;
import org.altbeacon.beacon.service.ScanJobScheduler;
import org.altbeacon.beacon.service.ScanState;
import org.altbeacon.bluetooth.BluetoothMedic;

import okio.Buffer;
import okio.Sink;

/**
 * Each instance holds a fixed tag and payload, and run() casts the payload to the type that tag
 * expects, so a mismatched pair throws ClassCastException when it runs.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the switch branch in run(); any value outside 0 to 28, negative ones included, falls
     * to the default branch, which expects an m1_2 payload.
     */
    public final int taskType;
    /**
     * The object the chosen branch acts on, whose required runtime type depends on the tag: a
     * ScanJob holder for 1, a SequentialExecutor for 21 and an AudioPlayer for 25.
     */
    public final Object payload;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // the payload is the task posted from case 1
                ScanJob scanJob = ((J.g_2) ((DispatchTask) this.payload).payload).scanJob;
                ScanState state = scanJob.scanState;
                // With a null scanState nothing is started or rescheduled, and the branch just
                // returns.
                if (state != null) {
                    // Background mode starts a passive scan and stops there, while foreground mode
                    // schedules the job again with state restored from it.
                    if (state.backgroundMode) {
                        scanJob.startPassiveScanIfNeeded();
                        return;
                    } else {
                        BeaconLogger.debug("ScanJob", "In foreground mode, schedule next scan");
                        ScanJobScheduler.getInstance().schedule(scanJob, ScanState.restore(scanJob), false);
                    }
                }
                return;
            case 1:
                J.g_2 holder = (J.g_2) this.payload;
                ScanJob expiredJob = holder.scanJob;
                BeaconLogger.info("ScanJob", "Scan job runtime expired: " + expiredJob);
                // Runs stopScanning(), then scanState.save(), then reports the job finished with no
                // reschedule, before the follow-up is posted.
                expiredJob.stopScanning();
                expiredJob.scanState.save();
                expiredJob.jobFinished(holder.jobParameters, false);
                // Posting to stopHandler makes the case-0 follow-up run later on that handler,
                // after save() above, so ScanState.restore in case 0 runs after the state was
                // saved here.
                expiredJob.stopHandler.post(new DispatchTask(this, 0));
                return;
            case 2:
                ((F9.f_2) this.payload).j(Boolean.TRUE);
                return;
            case 3:
                ((F9.i_2) this.payload).j(Boolean.TRUE);
                return;
            case 4:
                ((K_2) this.payload).a.k();
                return;
            case 5:
                ((Q_2) this.payload).a.b();
                return;
            case 6:
                InternalSubchannel subchannel = ((G_2) this.payload).subchannel;
                ManagedClientTransport transport = subchannel.activeTransport;
                // Both transport fields are cleared before shutdown is called, so the subchannel
                // no longer refers to the transport being closed.
                subchannel.pendingTransport = null;
                subchannel.activeTransport = null;
                transport.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            case 7:
                ((r4.j_2) this.payload).channel.exitIdleMode();
                return;
            case 8:
                ManagedChannelImpl channel = ((R0_2) this.payload).channel;
                // The idle timer is cancelled every time, but the delayed transport is shut down
                // only when the channel's shutdown flag is already set.
                channel.idleTimer.cancel();
                if (channel.shutdown) {
                    channel.delayedTransport.shutdown();
                    return;
                }
                return;
            case 9:
                InternalSubchannel shutdownTarget = ((Z0_2) this.payload).subchannel;
                Status status = ManagedChannelImpl.SUBCHANNEL_SHUTDOWN_STATUS;
                // Throws NullPointerException here if subchannel is null, before anything is queued.
                shutdownTarget.getClass();
                // The subchannel and the shared shutdown status go into an s0_2 task queued on the
                // subchannel's syncContext, so the work runs in that context's order rather than
                // on this thread.
                shutdownTarget.syncContext.execute(new s0_2(shutdownTarget, status, 0));
                return;
            case 10:
                Rescheduler rescheduler = ((Rescheduler) this.payload);
                // wakeUp is cleared even when the check below stops e() from running.
                rescheduler.wakeUp = null;
                if (!rescheduler.h.b()) {
                    return;
                }
                rescheduler.e();
                return;
            case 11:
                ((w1) this.payload).listener.onReady();
                return;
            case 12:
                RetriableStream stream = (RetriableStream) this.payload;
                // A stream that is already closed gets no further onReady callback.
                if (stream.isClosed) {
                    return;
                }
                stream.masterListener.onReady();
                return;
            case 13:
                Y1_2 entry = (Y1_2) this.payload;
                // The owning RetriableStream is reached through entry.c.c, and drain runs for this
                // entry's own substream.
                RetriableStream owningStream = (RetriableStream) entry.c.c;
                owningStream.drain(entry.substream);
                return;
            case 14:
                ((f2_2) this.payload).p();
                return;
            case 15:
                AppStartTrace appStartTrace = (AppStartTrace) this.payload;
                // The flag r is set only while i is still null; otherwise the branch changes
                // nothing.
                if (appStartTrace.i == null) {
                    appStartTrace.r = true;
                    return;
                }
                return;
            case 16:
                AsyncSink writer = (AsyncSink) this.payload;
                // Any IOException from the three steps below goes to this transport's onException,
                // and each step still runs after an earlier one has failed.
                OkHttpClientTransport errorHandler = writer.transportExceptionHandler;
                try {
                    // keeps the IOException handler valid for calls that do not declare it
                    if (false) {
                        throw (IOException) null;
                    }
                    Sink sink = writer.sink;
                    // Bytes still in the buffer are written before the sink is closed; a missing
                    // sink or an empty buffer skips the write.
                    if (sink != null) {
                        Buffer buffer = writer.buffer;
                        long size = buffer.size;
                        if (size > 0) {
                            sink.write(size, buffer);
                        }
                    }
                } catch (IOException e) {
                    errorHandler.onException(e);
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    Sink sinkToClose = writer.sink;
                    if (sinkToClose != null) {
                        sinkToClose.close();
                    }
                } catch (IOException e) {
                    errorHandler.onException(e);
                }
                try {
                    // The socket is closed last, after the sink, and a null socket just ends the
                    // branch.
                    Socket socket = writer.socket;
                    if (socket != null) {
                        socket.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    errorHandler.onException(e);
                    return;
                }
            case 17:
                AtomicBackoff.State backoffState = (AtomicBackoff.State) this.payload;
                long current = backoffState.savedValue;
                // The new value is twice the saved one, so a saved value of 250 becomes 500.
                long max = Math.max(2 * current, current);
                AtomicBackoff backoff = backoffState.backoff;
                // compareAndSet succeeds only if no other thread changed the value since
                // savedValue was read, so several tasks raising from the same saved value apply
                // and log the increase once.
                if (backoff.value.compareAndSet(current, max)) {
                    AtomicBackoff.log.log(Level.WARNING, "Increased {0} to {1}", new Object[]{backoff.name, Long.valueOf(max)});
                    return;
                }
                return;
            case 18:
                OkHttpClientTransport startingTransport = (OkHttpClientTransport) this.payload;
                // The client frame handler is handed to the executor before the lock is taken.
                startingTransport.executor.execute(startingTransport.clientFrameHandler);
                // Under the lock the stream limit is raised to Integer.MAX_VALUE before
                // startPendingStreams(), so pending streams start against the raised limit.
                synchronized (startingTransport.lock) {
                    startingTransport.maxConcurrentStreams = Integer.MAX_VALUE;
                    startingTransport.startPendingStreams();
                }
                return;
            case 19:
                BeaconLogger.debug("d", "Turning Bluetooth back on.");
                BluetoothAdapter bluetoothAdapter = ((BluetoothMedic) this.payload).adapter;
                // enable() is called only when the medic holds an adapter.
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                    return;
                }
                return;
            case 20:
                m4.k callbackHolder = (m4.k) this.payload;
                // getAndSet(null) lets only one caller take the completer, and only that caller
                // removes the callback from the handler, so a repeated run does nothing.
                if (((HandlerScheduledFuture) callbackHolder.d).mCompleter.getAndSet(null) != null) {
                    ((Handler) callbackHolder.b).removeCallbacks((HandlerScheduledFuture) callbackHolder.d);
                    return;
                }
                return;
            case 21:
                try {
                    drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SequentialExecutor) this.payload).mQueue) {
                        ((SequentialExecutor) this.payload).mWorkerRunningState = SequentialExecutor.WorkerRunningState.IDLE;
                        throw error;
                    }
                }
            case 22:
                ((f5.b_2) this.payload).cancel(true);
                return;
            case 23:
                J.l_2 reference = (J.l_2) this.payload;
                reference.b = null;
                reference.a = null;
                return;
            case 24:
                Worker worker = (Worker) this.payload;
                try {
                    // A normal return completes the future with the result through j(), while any
                    // Throwable from doWork() is passed to k() instead.
                    ListenableWorker.Result.Success result = worker.doWork();
                    worker.future.j(result);
                    return;
                } catch (Throwable failure) {
                    worker.future.k(failure);
                    return;
                }
            case 25:
                AudioPlayer audioPlayer = (AudioPlayer) this.payload;
                Player player = audioPlayer.player;
                if (player != null) {
                    // An event is broadcast at once only when the player's buffered position
                    // differs from the stored one.
                    if (player.getBufferedPosition() != audioPlayer.bufferedPosition) {
                        audioPlayer.broadcastImmediatePlaybackEvent();
                    }
                    int playbackState = audioPlayer.player.getPlaybackState();
                    Handler handler = audioPlayer.handler;
                    // Reposts itself while polling: state 2 every 200 ms, state 3 every 500 ms
                    // when getPlayWhenReady() is true and 1000 ms otherwise. Any other state stops the loop.
                    if (playbackState != 2) {
                        if (playbackState != 3) {
                            return;
                        }
                        if (audioPlayer.player.getPlayWhenReady()) {
                            handler.postDelayed(this, 500L);
                            return;
                        } else {
                            handler.postDelayed(this, 1000L);
                            return;
                        }
                    }
                    handler.postDelayed(this, 200L);
                    return;
                }
                return;
            case 26:
                ((Y_2) this.payload).a.F();
                return;
            case 27:
                SchedulerHolder connection = (SchedulerHolder) this.payload;
                MeasurementScheduler service = connection.scheduler;
                // Reports a service disconnection to the scheduler, naming the component by the
                // app's context and a fixed service class name.
                MeasurementScheduler.onServiceDisconnected(service, new ComponentName(((MeasurementApp) service.app).context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            case 28:
                MeasurementScheduler reconnectService = ((SchedulerHolder) ((TaskRunner) this.payload).owner).scheduler;
                j0_2 measurementWorker = ((MeasurementApp) reconnectService.app).worker;
                // The worker is passed to prepare() before P() queues a Y0_2 task that carries the
                // scheduler, with tag 2.
                MeasurementApp.prepare(measurementWorker);
                measurementWorker.P(new Y0_2(reconnectService, 2));
                return;
            default:
                // Reads the event's b as the timestamp and its a as the value logged below; the
                // steps log, persist a flag, may end the session, queue an upload and may schedule
                // a batch upload.
                m1_2 event = (m1_2) this.payload;
                o1_2 tracker = (o1_2) event.c.c;
                tracker.F();
                MeasurementApp app = (MeasurementApp) tracker.app;
                Diagnostics log = app.diagnostics;
                // Each component goes through MeasurementApp.prepare before its first use in this
                // branch, and the same pattern repeats for prefs, lifecycle, utils and
                // batchUploadScheduler.
                MeasurementApp.prepare(log);
                log.debug.log("Application going to the background");
                b0_2 prefs = app.persistedState;
                MeasurementApp.prepare(prefs);
                prefs.t.c(true);
                tracker.F();
                // Flag d is set after the second F() call on the tracker and before the session
                // decision below.
                tracker.d = true;
                MeasurementSettings config = app.settings;
                // The session tracker is ended only when keepSessionOnBackground() reports false.
                if (!config.keepSessionOnBackground()) {
                    long timestamp = event.b;
                    N1.e_2 sessionTracker = tracker.f;
                    // The event's b is passed as the time at which the session tracker's a() is
                    // called, with both flags false.
                    sessionTracker.a(timestamp, false, false);
                    ((n1_2) sessionTracker.c).a();
                }
                Diagnostics backgroundLog = app.diagnostics;
                MeasurementApp.prepare(backgroundLog);
                backgroundLog.logger.log(event.a, "Application backgrounded at: timestamp_millis");
                M0_2 measurement = app.lifecycle;
                MeasurementApp.prepare(measurement);
                measurement.F();
                measurement.G();
                MeasurementApp measurementApp = (MeasurementApp) measurement.app;
                MeasurementScheduler measurementService = measurementApp.scheduler();
                measurementService.checkCreated();
                measurementService.checkWorker();
                // the upload is skipped only when the service reports a version below 242600
                boolean versionSupported = true;
                // A service that is not connected leaves versionSupported true, so the upload is
                // queued; a connected one reporting 242599 skips it, and one reporting 242600 gets
                // it.
                if (measurementService.isConnected()) {
                    K1_2 serviceUtils = ((MeasurementApp) measurementService.app).utils;
                    MeasurementApp.prepare(serviceUtils);
                    versionSupported = serviceUtils.N0() >= 242600;
                }
                if (versionSupported) {
                    MeasurementScheduler uploadService = measurementApp.scheduler();
                    uploadService.checkCreated();
                    uploadService.checkWorker();
                    // appMetadata(true) is built when the upload is queued and passed, with tag 2,
                    // into the c1_2 task.
                    uploadService.queueUpload(new c1_2(uploadService, uploadService.appMetadata(true), 2));
                }
                boolean batchUpload = config.isEnabled(null, MeasurementFlags.batchUploadEnabled);
                // Latency starts at 1000 ms and stays there when utils.v0 accepts the package name
                // against minimumLatencyPackages; otherwise the per-package batchUploadLatency
                // value replaces it.
                long latencyMillis = 1000L;
                if (batchUpload) {
                    K1_2 utils = app.utils;
                    MeasurementApp.prepare(utils);
                    Context context = app.context;
                    if (!utils.v0(context.getPackageName(), config.minimumLatencyPackages)) {
                        latencyMillis = config.longValue(context.getPackageName(), MeasurementFlags.batchUploadLatency);
                    }
                    MeasurementApp.prepare(backgroundLog);
                    backgroundLog.logger.log(Long.valueOf(latencyMillis), "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementApp.prepare(app.batchUploadScheduler);
                    // Scheduling happens only when batch upload is enabled; otherwise the branch
                    // ends after the upload step.
                    app.batchUploadScheduler.schedule(latencyMillis);
                    return;
                }
                return;
        }
    }

    /**
     * Runs queued tasks one after another until the queue is empty,
     * restoring the thread's interrupt flag if it was set while running them.
     */
    public void drainQueue() {
        // started records that this call has claimed the worker role, which happens once, on the
        // first pass under the queue lock.
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                Runnable runnable;
                synchronized (((SequentialExecutor) this.payload).mQueue) {
                    if (!started) {
                        SequentialExecutor executor = (SequentialExecutor) this.payload;
                        // If another worker is already RUNNING, this call returns without taking
                        // anything from the queue, so only one worker drains at a time.
                        if (executor.mWorkerRunningState == SequentialExecutor.WorkerRunningState.RUNNING) {
                            return;
                        }
                        // The run count goes up each time a drain is claimed, in the same locked
                        // step that sets RUNNING.
                        executor.mWorkerRunCount++;
                        executor.mWorkerRunningState = SequentialExecutor.WorkerRunningState.RUNNING;
                        started = true;
                    }
                    runnable = (Runnable) ((SequentialExecutor) this.payload).mQueue.poll();
                    // The state goes back to IDLE in the same locked block that finds the queue
                    // empty, so emptiness and state always change together under the lock.
                    if (runnable == null) {
                        ((SequentialExecutor) this.payload).mWorkerRunningState = SequentialExecutor.WorkerRunningState.IDLE;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag before each task, so no task starts with an
                // interrupt left over from an earlier one; the flags are OR-ed together and
                // restored in finally.
                interrupted |= Thread.interrupted();
                try {
                    // Tasks run outside the lock; a RuntimeException is logged and the loop moves
                    // to the next task, while an Error leaves the loop and reaches case 21.
                    runnable.run();
                } catch (RuntimeException e) {
                    n3.i_2.w("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Stores the tag as given with no range check, so an unknown tag reaches the default branch
     * when run.
     */
    public DispatchTask(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    /**
     * Always sets tag 26, so run() calls a.F() on the target; the boolean argument is ignored.
     */
    public DispatchTask(Y_2 target, boolean unused) {
        this.taskType = 26;
        this.payload = target;
    }
}
