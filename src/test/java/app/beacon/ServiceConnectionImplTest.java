/*
 * Checks ServiceConnectionImpl in three kinds. Kind 1, built around an InAppManager, sends the
 * messages queued in pendingEntries to the bound service's Messenger, in order, on the
 * SessionStore executor, and clears activeEntries on disconnect. Kinds 2 and 3 hand the binder to
 * their OwnerHolder on connect and clear it on disconnect, each step taking effect only when the
 * main looper runs.
 */
package app.beacon;

import android.content.ComponentName;
import android.os.*;
import binding.ServiceHolder;
import inapp.InAppManager;
import remote.OwnerHolder;
import store.SessionStore;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sessions service connection (k1) drains queued messages to the service; remote connections (k2, k3). */
@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionImplTest {
    @Test
    public void sessionsAndRemoteConnections() throws Exception {
        ComponentName name = new ComponentName("app", "SessionLifecycleService");
        List<Integer> received = new ArrayList<>();
        // The fake service records each message's what on the main looper, so the order in which
        // messages arrive can be checked.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(m.what)));
        InAppManager client = new InAppManager();
        SessionStore store = new SessionStore();
        client.dataStore = store;
        BlockingDeque<Object> pending = (BlockingDeque<Object>) client.pendingEntries;
        pending.add(Message.obtain(null, 1));
        pending.add(Message.obtain(null, 2));
        ServiceConnectionImpl sessions = new ServiceConnectionImpl(client, 1);
        sessions.onServiceConnected(name, service.getBinder());
        // Waits for a marker task queued on the same executor after the connect, so the drain has
        // been started before the looper is idled.
        CountDownLatch drained = new CountDownLatch(1);
        store.executor.execute(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        // Messenger sends arrive on the main-looper handler, so the looper is idled before
        // received is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2), received);
        assertTrue(pending.isEmpty());
        sessions.onServiceDisconnected(name);
        assertNull(client.activeEntries);

        IBinder binder = new Binder();
        // A ServiceHolder is used for kind 2 and a plain OwnerHolder for kind 3, both on the main
        // looper.
        OwnerHolder[] owners = {new ServiceHolder("Binding", Looper.getMainLooper()), new OwnerHolder("Remote", Looper.getMainLooper())};
        for (int kind = 2; kind <= 3; kind++) {
            OwnerHolder owner = owners[kind - 2];
            ServiceConnectionImpl connection = new ServiceConnectionImpl(owner, kind);
            connection.onServiceConnected(name, binder);
            // The holder is still null right after onServiceConnected; the binder is stored only
            // once the main looper runs.
            assertNull(owner.service);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(binder, owner.service);
            connection.onServiceDisconnected(name);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(owner.service);
        }
    }
}
