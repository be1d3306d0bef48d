package app.dispatch;

import E8.n0_2;
import E8.z_2;

import E9.m_2;
import E9.n_2;

import G8.G_2;
import G8.K_2;
import G8.O0_2;
import G8.Q_2;
import G8.R0_2;
import G8.Y1_2;
import G8.Z0_2;
import G8.a1_2;
import G8.a2_2;
import G8.f2_2;
import G8.i1_2;
import G8.s0_2;
import G8.w1;
import G8.y1_2;
import G8.z0_2;

import K2.r_2;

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

import android.app.job.JobParameters;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import androidx.work.Worker;

import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.Level;

import logging.Logger2;

import org.altbeacon.beacon.service.ScanJob;

/**
 * Runs one of several unrelated actions selected by taskType and casts payload to the type that
 * case expects. A payload of the wrong type for its taskType fails with ClassCastException, and
 * any taskType not listed falls through to the default branch.
 */
public final class DispatchTask implements Runnable {
    public final int taskType;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // the payload is the task posted from case 1
                ScanJob scanJob = (ScanJob) ((J.g_2) ((DispatchTask) this.payload).payload).c;
                n_2 state = scanJob.a;
                // With no state object nothing is scheduled and the job is left as is.
                if (state != null) {
                    if (state.i) {
                        scanJob.d();
                        return;
                    } else {
                        Logger2.debug("ScanJob", "In foreground mode, schedule next scan");
                        m_2.c().d(scanJob, n_2.c(scanJob), false);
                    }
                }
                return;
            case 1:
                J.g_2 holder = (J.g_2) this.payload;
                ScanJob expiredJob = (ScanJob) holder.c;
                Logger2.info("ScanJob", "Scan job runtime expired: " + expiredJob);
                // Runs e(), then a.d(), then reports the job finished with no reschedule, before
                // the follow-up is posted.
                expiredJob.e();
                expiredJob.a.d();
                expiredJob.jobFinished((JobParameters) holder.b, false);
                // Posts a type 0 task whose payload is this task. Case 0 reaches the holder and
                // the ScanJob through that wrapper.
                expiredJob.b.post(new DispatchTask(this, 0));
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
                z0_2 subchannel = (z0_2) ((G_2) this.payload).b;
                // The transport is read before the fields are cleared, because clearing them first
                // would leave nothing to shut down.
                i1_2 transport = subchannel.r;
                subchannel.q = null;
                subchannel.r = null;
                transport.b(n0_2.n.g("InternalSubchannel closed transport due to address change"));
                return;
            case 7:
                ((a1_2) ((r4.j_2) this.payload).a).E();
                return;
            case 8:
                a1_2 channel = ((R0_2) this.payload).e;
                channel.p.e();
                if (channel.z) {
                    channel.y.p();
                    return;
                }
                return;
            case 9:
                z0_2 shutdownTarget = ((Z0_2) this.payload).f;
                n0_2 status = a1_2.k0;
                // Throws NullPointerException here if f is null, before anything is queued.
                shutdownTarget.getClass();
                shutdownTarget.k.execute(new s0_2(shutdownTarget, status, 0));
                return;
            case 10:
                y1_2 retry = ((y1_2) this.payload);
                // The field is cleared even when the check below stops e() from running.
                retry.k_2 = null;
                if (!retry.h.b()) {
                    return;
                }
                retry.e();
                return;
            case 11:
                ((z_2) ((w1) this.payload).c).m();
                return;
            case 12:
                O0_2 stream = (O0_2) this.payload;
                if (stream.z) {
                    return;
                }
                stream.u.b();
                return;
            case 13:
                Y1_2 entry = (Y1_2) this.payload;
                O0_2 owningStream = (O0_2) entry.c.c;
                a2_2 substream = entry.b;
                owningStream.r(substream);
                return;
            case 14:
                ((f2_2) this.payload).p();
                return;
            case 15:
                AppStartTrace appStartTrace = (AppStartTrace) this.payload;
                if (appStartTrace.i == null) {
                    appStartTrace.r = true;
                    return;
                }
                return;
            case 16:
                H8.c_2 writer = (H8.c_2) this.payload;
                H8.p_2 errorHandler = writer.d;
                // Flush, sink close and socket close sit in separate try blocks so a failure in
                // one still lets the later steps run, and each IOException goes to the error
                // handler.
                try {
                    // keeps the IOException handler valid for calls that do not declare it
                    if (false) {
                        throw (IOException) null;
                    }
                    y9.c_2 sink = writer.i;
                    if (sink != null) {
                        y9.g_2 buffer = writer.b;
                        long size = buffer.b;
                        // An empty buffer is not written.
                        if (size > 0) {
                            sink.m(size, buffer);
                        }
                    }
                } catch (IOException e) {
                    errorHandler.q(e);
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    y9.c_2 sinkToClose = writer.i;
                    if (sinkToClose != null) {
                        sinkToClose.close();
                    }
                } catch (IOException e) {
                    errorHandler.q(e);
                }
                try {
                    Socket socket = writer.j;
                    if (socket != null) {
                        socket.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    errorHandler.q(e);
                    return;
                }
            case 17:
                B1.c_2 request = (B1.c_2) this.payload;
                long current = request.b;
                // Doubles the limit, e.g. 4096 becomes 8192. If doubling overflows to a negative
                // value, max keeps current, so the limit is never lowered; 0 stays 0.
                long max = Math.max(2 * current, current);
                G8.e_2 limit = (G8.e_2) request.c;
                // Only succeeds if no other thread changed the limit since current was read.
                // Otherwise nothing is changed or logged.
                if (limit.b.compareAndSet(current, max)) {
                    G8.e_2.c.log(Level.WARNING, "Increased {0} to {1}", new Object[]{limit.a, Long.valueOf(max)});
                    return;
                }
                return;
            case 18:
                H8.p_2 closingTransport = (H8.p_2) this.payload;
                // t is handed to executor o before lock k is taken.
                closingTransport.o.execute(closingTransport.t);
                synchronized (closingTransport.k) {
                    closingTransport.C = Integer.MAX_VALUE;
                    closingTransport.v();
                }
                return;
            case 19:
                Logger2.debug("d", "Turning Bluetooth back on.");
                BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) ((H9.d_2) this.payload).b;
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                    return;
                }
                return;
            case 20:
                m4.k callbackHolder = (m4.k) this.payload;
                // getAndSet(null) lets only the first caller remove the callback; later calls find
                // null and do nothing.
                if (((I.c_2) callbackHolder.d).a.getAndSet(null) != null) {
                    ((Handler) callbackHolder.b).removeCallbacks((I.c_2) callbackHolder.d);
                    return;
                }
                return;
            case 21:
                try {
                    drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((I.j_2) this.payload).a) {
                        ((I.j_2) this.payload).d = I.i_2.IDLE;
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
                    r_2 result = worker.f();
                    worker.e.j(result);
                    return;
                } catch (Throwable th) {
                    worker.e.k(th);
                    return;
                }
            case 25:
                M7.b_2 view = (M7.b_2) this.payload;
                Player player = view.A;
                if (player != null) {
                    if (player.H() != view.g) {
                        view.h();
                    }
                    int playbackState = view.A.S();
                    Handler handler = view.E;
                    // Reposts itself while polling: state 2 every 200 ms, state 3 every 500 ms
                    // when R() is true and 1000 ms otherwise. Any other state stops the loop.
                    if (playbackState != 2) {
                        if (playbackState != 3) {
                            return;
                        }
                        if (view.A.R()) {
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
                ComponentName componentName = new ComponentName(((MeasurementApp) service.app).context, "com.google.android.gms.measurement.AppMeasurementService");
                MeasurementScheduler.onServiceDisconnected(service, componentName);
                return;
            case 28:
                MeasurementScheduler reconnectService = ((SchedulerHolder) ((TaskRunner) this.payload).owner).scheduler;
                j0_2 measurementWorker = ((MeasurementApp) reconnectService.app).worker;
                MeasurementApp.prepare(measurementWorker);
                measurementWorker.P(new Y0_2(reconnectService, 2));
                return;
            // Also handles taskType 29 and any other value not matched above.
            default:
                m1_2 event = (m1_2) this.payload;
                o1_2 tracker = (o1_2) event.c.c;
                tracker.F();
                MeasurementApp app = (MeasurementApp) tracker.app;
                Diagnostics log = app.diagnostics;
                MeasurementApp.prepare(log);
                log.debug.log("Application going to the background");
                b0_2 prefs = app.persistedState;
                MeasurementApp.prepare(prefs);
                prefs.t.c(true);
                tracker.F();
                tracker.d = true;
                MeasurementSettings config = app.settings;
                // The session tracker is ended only when keepSessionOnBackground() reports false.
                if (!config.keepSessionOnBackground()) {
                    long timestamp = event.b;
                    N1.e_2 sessionTracker = tracker.f;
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
                if (measurementService.isConnected()) {
                    K1_2 serviceUtils = ((MeasurementApp) measurementService.app).utils;
                    MeasurementApp.prepare(serviceUtils);
                    versionSupported = serviceUtils.N0() >= 242600;
                }
                if (versionSupported) {
                    MeasurementScheduler uploadService = measurementApp.scheduler();
                    uploadService.checkCreated();
                    uploadService.checkWorker();
                    uploadService.queueUpload(new c1_2(uploadService, uploadService.appMetadata(true), 2));
                }
                boolean batchUpload = config.isEnabled(null, MeasurementFlags.batchUploadEnabled);
                // 1000 ms is kept when v0 returns true; otherwise the configured value replaces
                // it.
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
        // started makes the RUNNING check and the counter increment happen once per drain, not
        // once per task.
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                Runnable runnable;
                synchronized (((I.j_2) this.payload).a) {
                    if (!started) {
                        I.j_2 executor = (I.j_2) this.payload;
                        // Another drain is already running on this queue, so this call takes no
                        // tasks.
                        if (executor.d == I.i_2.RUNNING) {
                            return;
                        }
                        executor.e++;
                        executor.d = I.i_2.RUNNING;
                        started = true;
                    }
                    runnable = (Runnable) ((I.j_2) this.payload).a.poll();
                    // The state goes back to IDLE under the same lock as the empty poll.
                    if (runnable == null) {
                        ((I.j_2) this.payload).d = I.i_2.IDLE;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not
                // carry into the next. The flag is restored in finally if any was seen.
                interrupted |= Thread.interrupted();
                try {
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

    public DispatchTask(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    /**
     * Always builds a type 26 task; the boolean is ignored.
     */
    public DispatchTask(Y_2 target, boolean unused) {
        this.taskType = 26;
        this.payload = target;
    }
}
