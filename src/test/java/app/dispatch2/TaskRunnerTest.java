package app.dispatch2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import app.barcode.BarcodeScanner;
import app.bridge.Dispatcher;
import app.cache.CacheDispatcher;
import app.future.ResultFuture;
import app.helpers.ToStringHelper;
import app.messenger.MessengerClient;
import app.messenger.MessengerRequest;
import app.mlkit.MlKitException;
import app.product.ProductArrayTask;
import app.refs.CleanupRef;
import app.registry.SessionRegistry;
import app.sessions.SessionHandler;
import app.sessions.SessionOptions;
import app.storage.CacheEntry;
import app.worker.ForegroundInfo;
import app.workutil.ExecutionGuard;
import app.workutil.ForegroundUpdater;
import app.workutil.NotificationWork;
import com.adjust.sdk.scheduler.AsyncTaskExecutor;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;
import com.google.android.gms.tasks.TaskCompletionSource;
import inapp.RequestTimeoutException;
import work.WorkGenerationId;
import work.WorkSpecEntry;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** G4 messenger IPC client, G5 barcode kinds and to-string, X1 work kinds and Worker start, X5 executor, retry, font. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Test
    public void messengerClientConnectsSendsAndTimesOut() throws Exception {
        List<Message> received = new ArrayList<>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m))));
        ComponentName name = new ComponentName("com.google.android.gms", "Ipc");
        shadowOf(context).setComponentNameAndServiceForBindService(name, service.getBinder());
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        MessengerClient client = new MessengerClient(context, new Intent("ipc"), executor);
        Bundle data = new Bundle();
        data.putString("key", "value");
        MessengerRequest request = new MessengerRequest(7, 2, data);
        assertTrue(client.send(request));
        main.idle();
        executor.submit(() -> { }).get();
        executor.submit(() -> { }).get();
        assertEquals(2, client.state);
        main.idle();
        assertEquals(2, received.get(0).what);
        assertEquals(7, received.get(0).arg1);
        assertEquals("value", received.get(0).getData().getString("key"));

        new TaskRunner(29, request, client).run();
        Exception timeout = request.source.getTask().getException();
        assertTrue(timeout instanceof RequestTimeoutException);
        assertEquals("Timed out waiting for response", timeout.getMessage());
        assertEquals(3, client.state);
        new TaskRunner(29, request, client).run();

        shadowOf(context).setComponentNameAndServiceForBindService(name, null);
        MessengerClient unbound = new MessengerClient(context, new Intent("ipc"), executor);
        MessengerRequest lost = new MessengerRequest(8, 2, data);
        unbound.send(lost);
        main.idle();
        executor.submit(() -> { }).get();
        assertEquals(4, unbound.state);
        assertEquals("Null service connection", lost.source.getTask().getException().getMessage());
        executor.shutdownNow();
    }

    @Test
    public void barcodeKindsAndToString() throws Exception {
        Set<CleanupRef> refs = ConcurrentHashMap.newKeySet();
        ReferenceQueue<Object> queue = new ReferenceQueue<>();
        new CleanupRef(new Object(), queue, refs, "cleaner").enqueue();
        new TaskRunner(20, refs, queue).run();
        assertTrue(refs.isEmpty());

        TaskCompletionSource<Object> ok = new TaskCompletionSource<>();
        TaskCompletionSource<Object> mlkit = new TaskCompletionSource<>();
        TaskCompletionSource<Object> other = new TaskCompletionSource<>();
        MlKitException modelError = new MlKitException("model", null);
        new TaskRunner(21, ok, (Callable<Object>) () -> "codes").run();
        new TaskRunner(21, mlkit, (Callable<Object>) () -> { throw modelError; }).run();
        new TaskRunner(21, other, (Callable<Object>) () -> { throw new IOException("io"); }).run();
        assertEquals("codes", ok.getTask().getResult());
        assertSame(modelError, mlkit.getTask().getException());
        assertEquals("Internal error has occurred when executing ML Kit tasks", other.getTask().getException().getMessage());
        assertTrue(other.getTask().getException().getCause() instanceof IOException);

        zzwp logger = new zzwp();
        BarcodeScanner scanner = new BarcodeScanner(5, true, logger);
        scanner.view.set(2);
        scanner.result.set(true);
        scanner.errors.loaded = true;
        TaskCompletionSource<Object> closed = new TaskCompletionSource<>();
        new TaskRunner(22, closed, scanner).run();
        assertTrue(closed.getTask().isComplete() && logger.logged.isEmpty() && scanner.result.get());
        new TaskRunner(22, new TaskCompletionSource<>(), scanner).run();
        zzrd event = (zzrd) logger.logged.get(0)[1];
        assertEquals(zzra.TYPE_THICK, event.type);
        assertEquals(Arrays.asList(1, 4), event.details);
        assertFalse(scanner.result.get() || scanner.errors.loaded);
        assertThrows(IllegalStateException.class, () -> new TaskRunner(22, new TaskCompletionSource<>(), scanner).run());

        ToStringHelper serial = new ToStringHelper(Runnable::run);
        List<String> order = new ArrayList<>();
        assertThrows(IllegalStateException.class, () -> serial.submit(() -> { throw new IllegalStateException(); }));
        serial.submit(() -> { order.add("a"); serial.submit(() -> order.add("c")); order.add("b"); });
        assertEquals(Arrays.asList("a", "b", "c"), order);
        serial.runningThread.set(new Thread());
        assertThrows(IllegalStateException.class, () -> new TaskRunner(23, (Runnable) () -> order.add("x"), serial).run());
        assertEquals(3, order.size());

        Dispatcher dispatcher = new Dispatcher(context, 26);
        assertEquals("TaskRunner{" + dispatcher + "}", new TaskRunner(19, dispatcher, null).toString());
        assertTrue(new TaskRunner(18, dispatcher, null).toString().startsWith("app.dispatch2.TaskRunner@"));
    }

    public static class FailingWorker extends Worker {
        static Worker last;

        public FailingWorker(Context context, WorkerParameters params) {
            super(context, params);
            last = this;
        }

        @Override
        public K2.r_2 f() {
            throw new IllegalStateException("no work");
        }
    }

    @Test
    public void workKindsAndWorkerStart() throws Exception {
        SessionRegistry.Store store = new SessionRegistry.Store();
        store.specs.put("w1", new WorkSpecEntry("w1", 2, true));
        store.specs.put("w2", new WorkSpecEntry("w2", 0, false));
        SessionRegistry registry = new SessionRegistry(context, store, new SessionOptions("fg"));
        for (String id : new String[] {"w1", "w2", "w3"}) new TaskRunner(4, registry, id).run();
        WorkGenerationId key = new WorkGenerationId("w1", 2);
        assertEquals(Collections.singleton(key), registry.lookup.keySet());
        assertEquals(Collections.singleton(key), registry.handlers.keySet());
        assertSame(store.specs.get("w1"), ((SessionHandler) registry.handlers.get(key)).spec);

        ExecutionGuard guard = new ExecutionGuard(Runnable::run);
        List<String> ran = new ArrayList<>();
        assertThrows(IllegalStateException.class, () -> guard.execute(() -> { throw new IllegalStateException(); }));
        guard.execute(() -> ran.add("next"));
        assertEquals(Arrays.asList("next"), ran);

        ForegroundUpdater updater = new ForegroundUpdater(Runnable::run);
        UUID id = UUID.randomUUID();
        ResultFuture info = new ResultFuture();
        NotificationWork work = new NotificationWork(context, store.specs.get("w1"), id, updater, info);
        work.run();
        Notification notification = new Notification.Builder(context, "work").build();
        info.set(new ForegroundInfo(9, notification));
        assertNull(work.result.get());
        assertSame(notification, updater.foregrounds.get(id).notification);
        assertSame(notification, shadowOf(context.getSystemService(NotificationManager.class)).getNotification(9));
        ResultFuture none = new ResultFuture();
        NotificationWork missing = new NotificationWork(context, store.specs.get("w1"), id, updater, none);
        missing.run();
        none.set(null);
        ExecutionException failure = assertThrows(ExecutionException.class, () -> missing.result.get());
        assertEquals("Worker was marked important (w1) but did not provide ForegroundInfo", failure.getCause().getMessage());

        L2.q_2 manager = L2.q_2.Y(context);
        manager.enqueueUnique("failing", K2.j_2.KEEP, Collections.singletonList(new m4.k(FailingWorker.class).h()));
        assertEquals(1, manager.runDue(Long.MAX_VALUE));
        assertEquals("no work", ((Throwable) manager.finished.get(manager.finished.size() - 1).result).getMessage());
        assertTrue(FailingWorker.last.e.isDone());
    }

    @Test
    public void executorRetryAndFontKinds() throws Exception {
        List<String> delivered = new ArrayList<>();
        new AsyncTaskExecutor<String, String>() {
            @Override
            protected String doInBackground(String[] params) {
                return params[0] + "!";
            }

            @Override
            public void onPostExecute(String result) {
                delivered.add(result + (Looper.myLooper() == Looper.getMainLooper()));
            }
        }.execute("done");
        for (int i = 0; i < 300 && delivered.isEmpty(); i++) {
            Thread.sleep(10);
            main.idle();
        }
        assertEquals(Arrays.asList("done!true"), delivered);

        SingleThreadCachedScheduler scheduler = new SingleThreadCachedScheduler("adjust");
        CountDownLatch gate = new CountDownLatch(1);
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        scheduler.submit(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
            order.add("a");
        });
        scheduler.submit(() -> { throw new IllegalStateException("b"); });
        scheduler.submit(() -> order.add("c"));
        assertEquals(2, scheduler.queue.size());
        gate.countDown();
        boolean busy = true;
        for (int i = 0; i < 300 && busy; i++) {
            Thread.sleep(10);
            synchronized (scheduler.queue) {
                busy = scheduler.isThreadProcessing;
            }
        }
        assertEquals(Arrays.asList("a", "c"), order);
        scheduler.teardown();

        ArrayBlockingQueue<CacheEntry> network = new ArrayBlockingQueue<>(1);
        CacheDispatcher cache = new CacheDispatcher(network);
        CacheEntry first = new CacheEntry("k1", null);
        new TaskRunner(18, cache, first).run();
        Thread.currentThread().interrupt();
        new TaskRunner(18, cache, new CacheEntry("k2", null)).run();
        assertTrue(Thread.interrupted());
        assertEquals(Arrays.asList(first), new ArrayList<>(network));

        ProductArrayTask request = new ProductArrayTask(null, 0);
        List<Typeface> fonts = new ArrayList<>();
        new TaskRunner(24, Typeface.DEFAULT, request).run();
        request.target = fonts::add;
        new TaskRunner(24, Typeface.MONOSPACE, request).run();
        assertEquals(Arrays.asList(Typeface.MONOSPACE), fonts);
    }
}
