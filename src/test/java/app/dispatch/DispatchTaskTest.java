package app.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.dispatch2.AppHolder;
import app.dispatch2.ExceptionReporter;
import app.dispatch2.MeasurementApp;
import app.dispatch2.MeasurementScheduler;
import app.dispatch2.SchedulerHolder;
import app.dispatch2.TaskRunner;
import com.google.android.gms.common.ConnectionResult;
import exoplayer.Player;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** G1 (k26-k29, TaskRunner 0, ExceptionReporter), G7 (k6-k18), X2 (k20-k23), M3 (k25). */
@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Test
    public void measurementRetryDisconnectBackgroundAndCrashLog() throws Exception {
        MeasurementApp app = new MeasurementApp(context);
        MeasurementScheduler scheduler = app.r();
        SchedulerHolder holder = new SchedulerHolder(scheduler);
        long[] delay = {-1};
        scheduler.executor = new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> schedule(Runnable task, long d, TimeUnit unit) {
                delay[0] = unit.toMillis(d);
                return super.schedule(task, 0, unit);
            }
        };
        List<String> uploads = new ArrayList<>();
        scheduler.uploads.add(() -> uploads.add("queued"));
        scheduler.pendingTask = "pending";
        new TaskRunner(0, holder, new ConnectionResult(7777)).run();
        assertNull(scheduler.pendingTask);
        assertEquals(Arrays.asList("queued"), uploads);
        assertEquals(-1, delay[0]);

        app.settings.overrides.put("sgtm_upload_retry_enabled", true);
        new TaskRunner(0, holder, new ConnectionResult(7777)).run();
        assertEquals(15000L, delay[0]);
        for (int i = 0; i < 300 && scheduler.service == null; i++) Thread.sleep(10);
        assertEquals("com.google.android.gms.measurement.AppMeasurementService", scheduler.service.getClassName());
        new DispatchTask(holder, 27).run();
        assertNull(scheduler.service);

        P4.o1_2 tracker = new P4.o1_2(app);
        app.settings.overrides.put("sgtm_batch_upload_enabled", true);
        app.settings.overrides.put(context.getPackageName() + ":sgtm_batch_upload_latency_millis", 3000L);
        new DispatchTask(new P4.m1_2(tracker, 111L, 222L), 29).run();
        assertTrue(tracker.d && app.h.t.value && !tracker.f.active);
        assertEquals(222L, tracker.f.sessionEnd);
        main.idleFor(Duration.ofMillis(2999));
        assertTrue(scheduler.sent.isEmpty());
        main.idleFor(Duration.ofMillis(1));
        assertTrue(((String) scheduler.sent.get(0)).startsWith(context.getPackageName() + ";"));

        Thread worker = new Thread(() -> { throw new IllegalStateException("boom"); });
        worker.setUncaughtExceptionHandler(new ExceptionReporter(new AppHolder(app), "Uncaught exception in worker"));
        worker.start();
        worker.join();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FA");
        ShadowLog.LogItem last = logs.get(logs.size() - 1);
        assertEquals(Log.ERROR, last.type);
        assertTrue(last.msg.startsWith("Uncaught exception in worker") && last.msg.contains("boom"));
    }

    @Test
    public void grpcRunnables() throws Exception {
        List<E8.n0_2> closed = new ArrayList<>();
        G8.z0_2 subchannel = new G8.z0_2(Runnable::run);
        subchannel.r = closed::add;
        subchannel.q = "pending";
        new DispatchTask(new G8.G_2(subchannel), 6).run();
        assertNull(subchannel.r);
        assertNull(subchannel.q);
        assertEquals("InternalSubchannel closed transport due to address change", closed.get(0).description);
        subchannel.r = closed::add;
        new DispatchTask(new G8.Z0_2(subchannel), 9).run();
        assertSame(G8.a1_2.k0, closed.get(1));

        boolean[] enabled = {false};
        int[] runs = {0};
        G8.y1_2 rescheduler = new G8.y1_2(() -> enabled[0], () -> runs[0]++);
        rescheduler.k_2 = "scheduled";
        new DispatchTask(rescheduler, 10).run();
        assertNull(rescheduler.k_2);
        assertEquals(0, runs[0]);
        enabled[0] = true;
        new DispatchTask(rescheduler, 10).run();
        assertEquals(1, runs[0]);

        H8.p_2 transport = new H8.p_2(Runnable::run, () -> { });
        H8.c_2 writer = new H8.c_2(transport);
        List<Long> written = new ArrayList<>();
        writer.i = new y9.c_2() {
            @Override
            public void m(long count, y9.g_2 source) {
                written.add(count);
            }

            @Override
            public void close() throws IOException {
                throw new IOException("sink");
            }
        };
        writer.b.write(new byte[5]);
        writer.j = new Socket();
        new DispatchTask(writer, 16).run();
        assertEquals(Arrays.asList(5L), written);
        assertEquals("sink", transport.failure.getMessage());
        assertTrue(writer.j.isClosed());

        G8.e_2 backoff = new G8.e_2("keepAliveTime", 4096);
        new DispatchTask(new B1.c_2(backoff, 4096), 17).run();
        assertEquals(8192, backoff.b.get());
        new DispatchTask(new B1.c_2(backoff, 4096), 17).run();
        assertEquals(8192, backoff.b.get());
        backoff.b.set(1L << 62);
        new DispatchTask(new B1.c_2(backoff, 1L << 62), 17).run();
        assertEquals(1L << 62, backoff.b.get());

        List<Runnable> started = new ArrayList<>();
        H8.p_2 okhttp = new H8.p_2(started::add, () -> { });
        okhttp.pending.add(() -> runs[0]++);
        new DispatchTask(okhttp, 18).run();
        assertEquals(Arrays.asList(okhttp.t), started);
        assertEquals(Integer.MAX_VALUE, okhttp.C);
        assertEquals(2, runs[0]);
    }

    static final class Listenable extends CompletableFuture<Object> implements f5.b_2<Object> {
    }

    @Test
    public void cameraExecutors() {
        Handler handler = new Handler(Looper.getMainLooper());
        I.c_2 scheduled = new I.c_2(handler, 1000, () -> "done");
        scheduled.cancel();
        assertFalse(handler.hasCallbacks(scheduled));
        assertNull(scheduled.a.get());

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
        assertEquals(1, sequential.e);

        Listenable future = new Listenable();
        new DispatchTask(future, 22).run();
        assertTrue(future.isCancelled());
        J.l_2 pair = new J.l_2("a", "b");
        new DispatchTask(pair, 23).run();
        assertNull(pair.a);
        assertNull(pair.b);
    }

    @Test
    public void audioBufferWatcherPollsByState() {
        M7.b_2 view = new M7.b_2();
        long[] buffered = {100};
        int[] state = {2};
        boolean[] playing = {false};
        view.A = new Player() {
            public long H() { return buffered[0]; }
            public int S() { return state[0]; }
            public boolean R() { return playing[0]; }
        };
        List<Object> events = new ArrayList<>();
        view.F.a = events::add;
        view.G.run();
        assertEquals(100000L, ((Map<?, ?>) events.get(0)).get("bufferedPosition"));
        state[0] = 3;
        buffered[0] = 200;
        main.idleFor(Duration.ofMillis(200));
        assertEquals(2, events.size());
        playing[0] = true;
        buffered[0] = 300;
        main.idleFor(Duration.ofMillis(999));
        assertEquals(2, events.size());
        main.idleFor(Duration.ofMillis(1));
        assertEquals(3, events.size());
        state[0] = 4;
        buffered[0] = 400;
        main.idleFor(Duration.ofMillis(500));
        buffered[0] = 500;
        main.idleFor(Duration.ofMillis(5000));
        assertEquals(4, events.size());
        assertEquals(400000L, ((Map<?, ?>) events.get(3)).get("bufferedPosition"));
    }
}
