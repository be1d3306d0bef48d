/*
 * Robolectric tests that run TaskRunner, DispatchTask and ExceptionReporter against measurement
 * scheduling, gRPC transport helpers, CameraX executors, a Bluetooth adapter cycle and an audio
 * player's buffer watcher. DispatchTask is mostly built from a target and an integer kind, and
 * each case asserts the side effect that kind must have on its target. Timed behavior is driven by
 * idling the shadow main looper, and background effects by short sleep-polling loops.
 */
package app.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import app.dispatch2.*;
import com.google.android.gms.common.ConnectionResult;
import exoplayer.Player;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Kinds 26-29 (TaskRunner 0, ExceptionReporter), 6, 16, 17, 20-23, 25 and 19. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Test
    public void measurementRetryDisconnectBackgroundAndCrashLog() throws Exception {
        MeasurementApp app = new MeasurementApp(context);
        MeasurementScheduler scheduler = app.scheduler();
        SchedulerHolder holder = new SchedulerHolder(scheduler);
        // The overridden schedule records the requested delay in milliseconds but runs the task at
        // once; delay[0] starts at -1 and the queued upload sets it to 0.
        long[] delay = {-1};
        scheduler.executor = new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> schedule(Runnable task, long d, TimeUnit unit) {
                delay[0] = unit.toMillis(d);
                return super.schedule(task, 0, unit);
            }
        };
        scheduler.uploads.add(() -> delay[0] = 0);
        new TaskRunner(0, holder, new ConnectionResult(7777)).run();
        assertEquals(0, delay[0]);
        app.settings.overrides.put("sgtm_upload_retry_enabled", true);
        new TaskRunner(0, holder, new ConnectionResult(7777)).run();
        assertEquals(15000L, delay[0]);
        // Polls for about three seconds until the service is set, then kind 27 must clear it.
        for (int i = 0; i < 300 && scheduler.service == null; i++) Thread.sleep(10);
        assertEquals("com.google.android.gms.measurement.AppMeasurementService", scheduler.service.getClassName());
        new DispatchTask(holder, 27).run();
        assertNull(scheduler.service);

        // Batch upload is enabled with a 3000 ms latency for this package: after 2999 ms nothing
        // is sent, and one more millisecond releases a payload starting with the package name and
        // a semicolon.
        P4.o1_2 tracker = new P4.o1_2(app);
        new DispatchTask(new P4.Y_2(tracker), true).run();
        app.settings.overrides.put("sgtm_batch_upload_enabled", true);
        app.settings.overrides.put(context.getPackageName() + ":sgtm_batch_upload_latency_millis", 3000L);
        new DispatchTask(new P4.m1_2(tracker, 111L, 222L), 29).run();
        assertTrue(tracker.d && app.persistedState.t.value);
        assertEquals(222L, tracker.f.sessionEnd);
        main.idleFor(Duration.ofMillis(2999));
        assertTrue(scheduler.sent.isEmpty());
        main.idleFor(Duration.ofMillis(1));
        assertTrue(((String) scheduler.sent.get(0)).startsWith(context.getPackageName() + ";"));

        // The reporter must log an error under tag FA whose message starts with the given prefix
        // and includes the thrown message.
        Thread worker = new Thread(() -> { throw new IllegalStateException("boom"); });
        worker.setUncaughtExceptionHandler(new ExceptionReporter(new AppHolder(app), "Worker crashed"));
        worker.start();
        worker.join();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FA");
        ShadowLog.LogItem last = logs.get(logs.size() - 1);
        assertEquals(Log.ERROR, last.type);
        assertTrue(last.msg.startsWith("Worker crashed") && last.msg.contains("boom"));
    }

    @Test
    public void grpcRunnables() throws Exception {
        List<io.grpc.Status> closed = new ArrayList<>();
        // Kind 6 must drop the active transport and close it once with the address-change status.
        io.grpc.internal.InternalSubchannel subchannel = new io.grpc.internal.InternalSubchannel(Runnable::run);
        subchannel.activeTransport = closed::add;
        new DispatchTask(new G8.G_2(subchannel), 6).run();
        assertNull(subchannel.activeTransport);
        assertEquals("InternalSubchannel closed transport due to address change", closed.get(0).description);

        // With five bytes buffered, kind 16 flushes them as one write of 5; the sink's close
        // failure is handed to the transport, and the socket is still closed.
        io.grpc.okhttp.OkHttpClientTransport transport = new io.grpc.okhttp.OkHttpClientTransport(Runnable::run, null);
        io.grpc.okhttp.AsyncSink writer = new io.grpc.okhttp.AsyncSink(transport);
        List<Long> written = new ArrayList<>();
        writer.sink = new okio.Sink() {
            public void write(long count, okio.Buffer source) { written.add(count); }
            public void close() throws IOException { throw new IOException("sink"); }
        };
        writer.buffer.size = 5;
        writer.socket = new Socket();
        new DispatchTask(writer, 16).run();
        assertEquals(Arrays.asList(5L), written);
        assertEquals("sink", transport.failure.getMessage());
        assertTrue(writer.socket.isClosed());

        // Two states observed at 4096 double the value only once, to 8192, since the second no
        // longer matches; at 1L << 62 the value must stay unchanged instead of doubling past the
        // long range.
        io.grpc.internal.AtomicBackoff backoff = new io.grpc.internal.AtomicBackoff("keepAliveTime", 4096);
        new DispatchTask(new io.grpc.internal.AtomicBackoff.State(backoff, 4096), 17).run();
        new DispatchTask(new io.grpc.internal.AtomicBackoff.State(backoff, 4096), 17).run();
        assertEquals(8192, backoff.value.get());
        backoff.value.set(1L << 62);
        new DispatchTask(new io.grpc.internal.AtomicBackoff.State(backoff, 1L << 62), 17).run();
        assertEquals(1L << 62, backoff.value.get());
    }

    /**
     * A CompletableFuture that also implements f5.b_2, so kind 22 can be given a cancellable
     * future.
     */
    static final class Listenable extends CompletableFuture<Object> implements f5.b_2<Object> {
    }

    @Test
    public void cameraExecutors() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Cancelling the scheduled future must remove its pending callback from the handler.
        androidx.camera.core.impl.utils.executor.HandlerScheduledFuture scheduled = new androidx.camera.core.impl.utils.executor.HandlerScheduledFuture(handler, 1000, () -> "done");
        scheduled.cancel();
        assertFalse(handler.hasCallbacks(scheduled));

        List<Runnable> delegate = new ArrayList<>();
        // The delegate only collects runnables, so the first is the worker draining the queue: the
        // throwing task does not stop later ones, and the interrupt set by one task is cleared
        // before the next, which adds "c"; it is restored afterward, so Thread.interrupted()
        // returns true.
        androidx.camera.core.impl.utils.executor.SequentialExecutor sequential = new androidx.camera.core.impl.utils.executor.SequentialExecutor(delegate::add);
        List<String> order = new ArrayList<>();
        sequential.execute(() -> order.add("a"));
        sequential.execute(() -> { throw new RuntimeException("task"); });
        sequential.execute(() -> { order.add("b"); Thread.currentThread().interrupt(); });
        sequential.execute(() -> order.add(Thread.currentThread().isInterrupted() ? "interrupted" : "c"));
        delegate.get(0).run();
        assertEquals(Arrays.asList("a", "b", "c"), order);
        assertTrue(Thread.interrupted());
        assertEquals(androidx.camera.core.impl.utils.executor.SequentialExecutor.WorkerRunningState.IDLE, sequential.mWorkerRunningState);
        // Forcing the state to RUNNING before the next worker runs makes it leave the queued task
        // alone, so the order list stays at three entries.
        sequential.mWorkerRunningState = androidx.camera.core.impl.utils.executor.SequentialExecutor.WorkerRunningState.RUNNING;
        sequential.mQueue.add(() -> order.add("d"));
        delegate.get(1).run();
        assertEquals(3, order.size());

        // Kind 22 must cancel the future, and kind 23 must null the pair's a field.
        Listenable future = new Listenable();
        new DispatchTask(future, 22).run();
        assertTrue(future.isCancelled());
        J.l_2 pair = new J.l_2("a", "b");
        new DispatchTask(pair, 23).run();
        assertNull(pair.a);
    }

    @Test
    public void bluetoothMedicTurnsTheAdapterBackOn() {
        // Cycling must disable the adapter at once and re-enable it within one second of
        // main-looper time.
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        new org.altbeacon.bluetooth.BluetoothMedic().cycleBluetooth();
        assertFalse(adapter.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void audioBufferWatcherPollsByState() {
        com.ryanheise.just_audio.AudioPlayer view = new com.ryanheise.just_audio.AudioPlayer();
        // Holds playback state, buffered position and the play-when-ready flag (1 means true) that
        // the fake player reports.
        long[] state = {2, 100, 0};
        view.player = new Player() {
            public long getBufferedPosition() { return state[1]; }
            public int getPlaybackState() { return (int) state[0]; }
            public boolean getPlayWhenReady() { return state[2] == 1; }
        };
        List<Object> events = new ArrayList<>();
        view.eventChannel.eventSink = events::add;
        view.bufferWatcher.run();
        assertEquals(100000L, ((Map<?, ?>) events.get(0)).get("bufferedPosition"));
        // Each row is playback state, buffered position, play-when-ready flag, milliseconds to
        // advance and expected total events; for example, the third row advances only 1 ms and the
        // count rises from 2 to 3.
        long[][] steps = {{3, 200, 0, 200, 2}, {3, 300, 1, 999, 2}, {3, 300, 1, 1, 3}, {4, 400, 1, 500, 4}, {4, 500, 1, 5000, 4}};
        for (long[] s : steps) {
            System.arraycopy(s, 0, state, 0, 3);
            main.idleFor(Duration.ofMillis(s[3]));
            assertEquals(s[4], events.size());
        }
    }
}
