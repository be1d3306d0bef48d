/*
 * One ServiceConnection serving four kinds of owner, chosen by kind: a BeaconManager, an
 * InAppManager, a ServiceHolder, or otherwise an OwnerHolder. On connect the first two store a
 * Messenger for the service binder and act at once, while the last two post a ConnectTask to their
 * owner's handler. On disconnect the first two drop their Messenger and the last two post a
 * DisconnectTask.
 */
package app.beacon;

import inapp.InAppManager;

import logging.BeaconLogger;

import sessions.SessionDrainCallback;

import store.SessionStore;

import binding.ServiceHolder;

import remote.OwnerHolder;
import remote.ConnectTask;
import remote.DisconnectTask;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import tasks.TaskUtil;

import tech.galvero.sdk.location.BeaconConsumerHandler;

public final class ServiceConnectionImpl implements ServiceConnection {
    /**
     * Selects the owner branch: 0 BeaconManager, 1 InAppManager, 2 ServiceHolder, anything else
     * OwnerHolder; an owner of the wrong type fails with ClassCastException on the first callback.
     */
    public final int kind;
    public final Object owner;

    public ServiceConnectionImpl(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder svcBinder) {
        switch (this.kind) {
            case 0:
                BeaconLogger.debug("BeaconManager", "we have a connection to the service now");
                // False is filled in only when nothing has been decided yet, so an earlier value
                // is kept.
                if (((BeaconManager) this.owner).scannerInSameProcess == null) {
                    ((BeaconManager) this.owner).scannerInSameProcess = Boolean.FALSE;
                }
                ((BeaconManager) this.owner).serviceMessenger = new Messenger(svcBinder);
                ((BeaconManager) this.owner).applySettings();
                // Iteration holds the consumers map's lock; each consumer not yet marked gets
                // onBeaconConsumerConnect once and is then marked, so consumers marked earlier are
                // skipped.
                synchronized (((BeaconManager) this.owner).consumers) {
                    for (Map.Entry<BeaconConsumerHandler, ConnectionEntry> entry : ((BeaconManager) this.owner).consumers.entrySet()) {
                        if (!entry.getValue().connected) {
                            entry.getKey().onBeaconConsumerConnect();
                            entry.getValue().connected = true;
                        }
                    }
                }
                return;
            case 1:
                InAppManager inAppManager = (InAppManager) this.owner;
                Log.d("SessionLifecycleClient", "Connected to SessionLifecycleService. Queue size " + ((LinkedBlockingDeque) inAppManager.pendingEntries).size());
                inAppManager.activeEntries = new Messenger(svcBinder);
                // Entries queued while unbound are moved out of the deque by drainTo, leaving it
                // empty, and handed to a SessionDrainCallback launched in the session store's
                // scope.
                ArrayList<Object> pending = new ArrayList<>();
                ((LinkedBlockingDeque) inAppManager.pendingEntries).drainTo(pending);
                TaskUtil.launch(TaskUtil.scopeOf((SessionStore) inAppManager.dataStore), new SessionDrainCallback(inAppManager, pending, null));
                return;
            case 2:
                ServiceHolder serviceHolder = (ServiceHolder) this.owner;
                serviceHolder.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name);
                // The binder is handed to the owner's handler thread inside a ConnectTask instead
                // of being used on the callback's thread.
                serviceHolder.getHandler().post(new ConnectTask(this, svcBinder));
                return;
            default:
                OwnerHolder ownerHolder = (OwnerHolder) this.owner;
                ownerHolder.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                ownerHolder.getHandler().post(new ConnectTask(this, svcBinder));
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (this.kind) {
            case 0:
                BeaconLogger.warn("BeaconManager", "onServiceDisconnected");
                ((BeaconManager) this.owner).serviceMessenger = null;
                return;
            case 1:
                Log.d("SessionLifecycleClient", "Disconnected from SessionLifecycleService");
                InAppManager inAppManager = (InAppManager) this.owner;
                inAppManager.activeEntries = null;
                return;
            case 2:
                ServiceHolder serviceHolder = (ServiceHolder) this.owner;
                serviceHolder.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                // The ServiceHolder path posts DisconnectTask with 1, the OwnerHolder path with 0.
                serviceHolder.getHandler().post(new DisconnectTask(this, 1));
                return;
            default:
                OwnerHolder ownerHolder = (OwnerHolder) this.owner;
                ownerHolder.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                ownerHolder.getHandler().post(new DisconnectTask(this, 0));
                return;
        }
    }
}
