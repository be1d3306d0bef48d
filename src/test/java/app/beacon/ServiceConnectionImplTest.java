package app.beacon;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import binding.ServiceHolder;
import inapp.InAppManager;
import remote.OwnerHolder;
import store.SessionStore;
import tasks.TaskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** G4: sessions service connection (k1) drains queued messages to the service; remote connections (k2, k3). */
@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionImplTest {
    @Test
    public void sessionsAndRemoteConnections() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ComponentName name = new ComponentName("app", "SessionLifecycleService");
        List<Integer> received = new ArrayList<>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(m.what)));
        InAppManager client = new InAppManager();
        SessionStore store = new SessionStore();
        client.dataStore = store;
        LinkedBlockingDeque<Object> pending = (LinkedBlockingDeque<Object>) client.pendingEntries;
        pending.add(Message.obtain(null, 1));
        pending.add(Message.obtain(null, 2));
        ServiceConnectionImpl sessions = new ServiceConnectionImpl(client, 1);
        sessions.onServiceConnected(name, service.getBinder());
        CountDownLatch drained = new CountDownLatch(1);
        TaskUtil.launch(TaskUtil.scopeOf(store), drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        main.idle();
        assertEquals(Arrays.asList(1, 2), received);
        assertTrue(pending.isEmpty());
        sessions.onServiceDisconnected(name);
        assertNull(client.activeEntries);

        IBinder binder = new Binder();
        ServiceHolder bound = new ServiceHolder("Binding", Looper.getMainLooper());
        OwnerHolder remote = new OwnerHolder("Remote", Looper.getMainLooper());
        ServiceConnectionImpl k2 = new ServiceConnectionImpl(bound, 2);
        ServiceConnectionImpl k3 = new ServiceConnectionImpl(remote, 3);
        k2.onServiceConnected(name, binder);
        k3.onServiceConnected(name, binder);
        assertNull(bound.service);
        main.idle();
        assertSame(binder, bound.service);
        assertSame(binder, remote.service);
        k2.onServiceDisconnected(name);
        k3.onServiceDisconnected(name);
        main.idle();
        assertNull(bound.service);
        assertNull(remote.service);
    }
}
