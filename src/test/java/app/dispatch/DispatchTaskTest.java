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

/** G1 (k26-k29, TaskRunner 0, ExceptionReporter), G7 (k6, k16, k17), X2 (k20-k23), M3 (k25), Z6 (k19). */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Test
    public void measurementRetryDisconnectBackgroundAndCrashLog() throws Exception {
        MeasurementApp app = new MeasurementApp(context);
        MeasurementScheduler scheduler = app.scheduler();
        SchedulerHolder holder = new SchedulerHolder(scheduler);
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
        for (int i = 0; i < 300 && scheduler.service == null; i++) Thread.sleep(10);
        assertEquals("com.google.android.gms.measurement.AppMeasurementService", scheduler.service.getClassName());
        new DispatchTask(holder, 27).run();
        assertNull(scheduler.service);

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
        List<E8.n0_2> closed = new ArrayList<>();
        G8.z0_2 subchannel = new G8.z0_2(Runnable::run);
        subchannel.r = closed::add;
        new DispatchTask(new G8.G_2(subchannel), 6).run();
        assertNull(subchannel.r);
        assertEquals("InternalSubchannel closed transport due to address change", closed.get(0).description);

        H8.p_2 transport = new H8.p_2(Runnable::run, null);
        H8.c_2 writer = new H8.c_2(transport);
        List<Long> written = new ArrayList<>();
        writer.i = new y9.c_2() {
            public void m(long count, y9.g_2 source) { written.add(count); }
            public void close() throws IOException { throw new IOException("sink"); }
        };
        writer.b.b = 5;
        writer.j = new Socket();
        new DispatchTask(writer, 16).run();
        assertEquals(Arrays.asList(5L), written);
        assertEquals("sink", transport.failure.getMessage());
        assertTrue(writer.j.isClosed());

        G8.e_2 backoff = new G8.e_2("keepAliveTime", 4096);
        new DispatchTask(new B1.c_2(backoff, 4096), 17).run();
        new DispatchTask(new B1.c_2(backoff, 4096), 17).run();
        assertEquals(8192, backoff.b.get());
        backoff.b.set(1L << 62);
        new DispatchTask(new B1.c_2(backoff, 1L << 62), 17).run();
        assertEquals(1L << 62, backoff.b.get());
    }

    static final class Listenable extends CompletableFuture<Object> implements f5.b_2<Object> {
    }

    @Test
    public void cameraExecutors() {
        Handler handler = new Handler(Looper.getMainLooper());
        I.c_2 scheduled = new I.c_2(handler, 1000, () -> "done");
        scheduled.cancel();
        assertFalse(handler.hasCallbacks(scheduled));

        List<Runnable> delegate = new ArrayList<>();
        I.j_2 sequential = new I.j_2(delegate::add);
        List<String> order = new ArrayList<>();
        sequential.execute(() -> order.add("a"));
        sequential.execute(() -> { throw new RuntimeException("task"); });
        sequential.execute(() -> { order.add("b"); Thread.currentThread().interrupt(); });
        sequential.execute(() -> order.add(Thread.currentThread().isInterrupted() ? "interrupted" : "c"));
        delegate.get(0).run();
        assertEquals(Arrays.asList("a", "b", "c"), order);
        assertTrue(Thread.interrupted());
        assertEquals(I.i_2.IDLE, sequential.d);
        sequential.d = I.i_2.RUNNING;
        sequential.a.add(() -> order.add("d"));
        delegate.get(1).run();
        assertEquals(3, order.size());

        Listenable future = new Listenable();
        new DispatchTask(future, 22).run();
        assertTrue(future.isCancelled());
        J.l_2 pair = new J.l_2("a", "b");
        new DispatchTask(pair, 23).run();
        assertNull(pair.a);
    }

    @Test
    public void bluetoothMedicTurnsTheAdapterBackOn() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        new H9.d_2().c();
        assertFalse(adapter.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void audioBufferWatcherPollsByState() {
        M7.b_2 view = new M7.b_2();
        long[] state = {2, 100, 0};
        view.A = new Player() {
            public long H() { return state[1]; }
            public int S() { return (int) state[0]; }
            public boolean R() { return state[2] == 1; }
        };
        List<Object> events = new ArrayList<>();
        view.F.a = events::add;
        view.G.run();
        assertEquals(100000L, ((Map<?, ?>) events.get(0)).get("bufferedPosition"));
        long[][] steps = {{3, 200, 0, 200, 2}, {3, 300, 1, 999, 2}, {3, 300, 1, 1, 3}, {4, 400, 1, 500, 4}, {4, 500, 1, 5000, 4}};
        for (long[] s : steps) {
            System.arraycopy(s, 0, state, 0, 3);
            main.idleFor(Duration.ofMillis(s[3]));
            assertEquals(s[4], events.size());
        }
    }
}
