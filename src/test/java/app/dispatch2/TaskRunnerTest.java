/*
 * Runs TaskRunner, which takes an integer kind and two arguments, for a range of kinds and checks
 * the side effects each kind leaves. The tests also drive some helpers directly: a Messenger
 * client bound to an in-process service, a serial executor, an execution guard, a foreground
 * notification step, the work manager's due-run loop and a single-thread scheduler. All tests
 * share the application context and the main-looper shadow. Robolectric posts main-thread work to
 * that looper, so the tests idle it before asserting on anything delivered there.
 */
package app.dispatch2;

import android.app.*;
import android.content.*;
import android.graphics.Typeface;
import android.os.*;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import app.barcode.BarcodeScanner;
import app.bridge.Dispatcher;
import app.cache.CacheDispatcher;
import app.future.ResultFuture;
import app.helpers.ToStringHelper;
import app.messenger.*;
import app.mlkit.MlKitException;
import app.product.ProductArrayTask;
import app.registry.SessionRegistry;
import app.storage.CacheEntry;
import app.worker.ForegroundInfo;
import app.workutil.*;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.google.android.gms.internal.mlkit_vision_barcode.*;
import com.google.android.gms.tasks.TaskCompletionSource;
import inapp.RequestTimeoutException;
import work.*;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Messenger IPC client; barcode kinds and to-string; work kinds and Worker start; executor (17), retry (18), font (24). */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Test
    public void messengerClientConnectsSendsAndTimesOut() throws Exception {
        List<Message> received = new ArrayList<>();
        // The message is copied with Message.obtain because the framework recycles the original
        // once the handler callback returns.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m))));
        ComponentName name = new ComponentName("com.google.android.gms", "Ipc");
        // Makes bindService for this component connect to the in-process messenger, so the client
        // talks to the handler above.
        shadowOf(context).setComponentNameAndServiceForBindService(name, service.getBinder());
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        Intent intent = new Intent("ipc").setPackage("com.google.android.gms");
        MessengerClient client = new MessengerClient(context, intent, executor);
        MessengerRequest request = new MessengerRequest(7, 2, new Bundle());
        client.send(request);
        main.idle();
        // Each empty submit returns only after every task queued before it on the single worker
        // thread has run. Together with the main-looper idles, this lets connecting and sending
        // finish before the assertions.
        executor.submit(() -> { }).get();
        executor.submit(() -> { }).get();
        main.idle();
        // The request's second constructor argument arrives as what (2) and its first as arg1 (7).
        assertEquals(2, received.get(0).what);
        assertEquals(7, received.get(0).arg1);
        // Kind 29 over the pending request fails its source with RequestTimeoutException and moves
        // the client to state 3.
        new TaskRunner(29, request, client).run();
        assertTrue(request.source.getTask().getException() instanceof RequestTimeoutException);
        assertEquals(3, client.state);
        executor.shutdownNow();
    }

    @Test
    public void barcodeKindsAndToString() throws Exception {
        TaskCompletionSource<Object> ok = new TaskCompletionSource<>();
        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        // Kind 21 completes the source with the callable's value, while an IOException thrown by
        // the callable becomes an MlKitException failure.
        new TaskRunner(21, ok, (Callable<Object>) () -> "codes").run();
        new TaskRunner(21, failed, (Callable<Object>) () -> { throw new IOException("io"); }).run();
        assertEquals("codes", ok.getTask().getResult());
        assertTrue(failed.getTask().getException() instanceof MlKitException);

        zzwp logger = new zzwp();
        BarcodeScanner scanner = new BarcodeScanner(5, true, logger);
        // Starting from view 2 with result true, the first kind-22 run logs nothing and keeps
        // result true. The second logs one event, element 1 of the logged array, and clears
        // result. A third run throws IllegalStateException.
        scanner.view.set(2);
        scanner.result.set(true);
        new TaskRunner(22, new TaskCompletionSource<>(), scanner).run();
        assertTrue(logger.logged.isEmpty() && scanner.result.get());
        new TaskRunner(22, new TaskCompletionSource<>(), scanner).run();
        zzrd event = (zzrd) logger.logged.get(0)[1];
        assertEquals(zzra.TYPE_THICK, event.type);
        assertEquals(Arrays.asList(1, 4), event.details);
        assertFalse(scanner.result.get());
        assertThrows(IllegalStateException.class, () -> new TaskRunner(22, new TaskCompletionSource<>(), scanner).run());

        ToStringHelper serial = new ToStringHelper(Runnable::run);
        List<String> order = new ArrayList<>();
        // With a direct executor, a task submitted from inside a running task waits until the
        // outer one returns, giving a, b, c rather than a, c, b.
        serial.submit(() -> { order.add("a"); serial.submit(() -> order.add("c")); order.add("b"); });
        assertEquals(Arrays.asList("a", "b", "c"), order);
        // Once another thread is recorded as running, kind 23 refuses with IllegalStateException.
        serial.runningThread.set(new Thread());
        assertThrows(IllegalStateException.class, () -> new TaskRunner(23, (Runnable) () -> { }, serial).run());

        Dispatcher dispatcher = new Dispatcher(context, 26);
        // Kind 19's toString wraps the first argument's own text as TaskRunner{...}; the null
        // second argument plays no part.
        assertEquals("TaskRunner{" + dispatcher + "}", new TaskRunner(19, dispatcher, null).toString());
    }

    public static class FailingWorker extends Worker {
        /**
         * Holds the newest instance, which the work manager creates by reflection, so the test can
         * reach its future; being static, it is shared across tests.
         */
        static Worker last;
        public FailingWorker(Context context, WorkerParameters params) { super(context, params); last = this; }
        @Override public ListenableWorker.Result.Success doWork() { throw new IllegalStateException("no work"); }
    }

    @Test
    public void workKindsAndWorkerStart() throws Exception {
        SessionRegistry.Store store = new SessionRegistry.Store();
        // w1 has generation 2 and flag true, w2 has flag false, and w3 is absent from the store.
        // After kind 4 runs for all three, only w1 is registered, keyed by its id and generation,
        // in both maps.
        WorkSpecEntry spec = new WorkSpecEntry("w1", 2, true);
        store.specs.put("w1", spec);
        store.specs.put("w2", new WorkSpecEntry("w2", 0, false));
        SessionRegistry registry = new SessionRegistry(context, store, null);
        for (String id : new String[] {"w1", "w2", "w3"}) new TaskRunner(4, registry, id).run();
        assertSame(spec, registry.lookup.get(new WorkGenerationId("w1", 2)));
        assertEquals(registry.lookup.keySet(), registry.handlers.keySet());
        assertEquals(1, registry.lookup.size());

        ExecutionGuard guard = new ExecutionGuard(Runnable::run);
        // With a direct executor, the guard rethrows a task's exception to the caller and still
        // runs a task that succeeds.
        assertThrows(IllegalStateException.class, () -> guard.execute(() -> { throw new IllegalStateException(); }));
        guard.execute(() -> store.specs.clear());
        assertTrue(store.specs.isEmpty());

        ForegroundUpdater updater = new ForegroundUpdater(Runnable::run);
        ResultFuture info = new ResultFuture();
        NotificationWork work = new NotificationWork(context, spec, UUID.randomUUID(), updater, info);
        // The work runs before the foreground info exists. Completing the info afterwards posts
        // its notification under id 9 and completes result with null.
        work.run();
        Notification notification = new Notification.Builder(context, "work").build();
        info.set(new ForegroundInfo(9, notification));
        assertNull(work.result.get());
        assertSame(notification, shadowOf(context.getSystemService(NotificationManager.class)).getNotification(9));
        ResultFuture none = new ResultFuture();
        NotificationWork missing = new NotificationWork(context, spec, UUID.randomUUID(), updater, none);
        missing.run();
        // Completing the info with null instead makes result fail, so get throws
        // ExecutionException.
        none.set(null);
        assertThrows(ExecutionException.class, () -> missing.result.get());

        WorkManagerImpl manager = WorkManagerImpl.getInstance(context);
        manager.enqueueUnique("failing", ExistingWorkPolicy.KEEP, Collections.singletonList(new m4.k(FailingWorker.class).build()));
        // With Long.MAX_VALUE every enqueued work is due, here exactly the one failing worker. The
        // last finished entry carries the thrown exception as its result, and the worker's own
        // future is still done.
        assertEquals(1, manager.runDue(Long.MAX_VALUE));
        assertEquals("no work", ((Throwable) manager.finished.get(manager.finished.size() - 1).result).getMessage());
        assertTrue(FailingWorker.last.future.isDone());
    }

    @Test
    public void executorRetryAndFontKinds() throws Exception {
        SingleThreadCachedScheduler scheduler = new SingleThreadCachedScheduler("adjust");
        CountDownLatch gate = new CountDownLatch(1);
        List<String> order = new CopyOnWriteArrayList<>();
        // The first task blocks on the gate, so the next two wait in the queue, hence size 2.
        scheduler.submit(() -> { try { gate.await(); } catch (InterruptedException ignored) { } });
        scheduler.submit(() -> { throw new IllegalStateException(); });
        scheduler.submit(() -> order.add("c"));
        assertEquals(2, scheduler.queue.size());
        gate.countDown();
        // Polls up to 300 times 10 ms, about three seconds; the throwing task must not stop the
        // third one from running.
        for (int i = 0; i < 300 && order.isEmpty(); i++) Thread.sleep(10);
        assertEquals(Arrays.asList("c"), order);
        scheduler.teardown();

        // With capacity 1, the first kind-18 run fills the queue with k1.
        ArrayBlockingQueue<CacheEntry> network = new ArrayBlockingQueue<>(1);
        CacheEntry first = new CacheEntry("k1", null);
        new TaskRunner(18, new CacheDispatcher(network), first).run();
        // With an interrupt pending, the second run must give up without adding k2 and leave the
        // interrupt flag set. Thread.interrupted() checks the flag and clears it, so later tests
        // do not inherit it.
        Thread.currentThread().interrupt();
        new TaskRunner(18, new CacheDispatcher(network), new CacheEntry("k2", null)).run();
        assertTrue(Thread.interrupted());
        assertEquals(Arrays.asList(first), new ArrayList<>(network));

        ProductArrayTask request = new ProductArrayTask(null, 0);
        List<Typeface> fonts = new ArrayList<>();
        // Kind 24 with no target set does nothing; once target is set, the typeface is handed to
        // it.
        new TaskRunner(24, Typeface.DEFAULT, request).run();
        request.target = fonts::add;
        new TaskRunner(24, Typeface.MONOSPACE, request).run();
        assertEquals(Arrays.asList(Typeface.MONOSPACE), fonts);
    }
}
