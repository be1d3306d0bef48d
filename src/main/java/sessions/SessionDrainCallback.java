/*
 * Replays a list of queued messages through the manager's active messenger, one send per message
 * in list order. A message whose send throws a RemoteException or a runtime exception is logged
 * and offered back onto the manager's pending deque, and the remaining messages are still tried.
 */
package sessions;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import inapp.InAppManager;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/** Sends the messages queued while the lifecycle service was away; what fails goes back to the queue. */
public final class SessionDrainCallback implements Runnable {
    private final InAppManager manager;
    private final List<Object> messages;
    private final Object continuation;

    public SessionDrainCallback(InAppManager manager, List<Object> messages, Object continuation) {
        this.manager = manager;
        this.messages = messages;
        this.continuation = continuation;
    }

    @Override
    public void run() {
        // Both casts sit inside the try, so a non-Message element or a non-Messenger target throws
        // a ClassCastException that is caught and requeued like any other failure.
        for (Object message : messages) {
            try {
                ((Messenger) manager.activeEntries).send((Message) message);
            } catch (RemoteException | RuntimeException e) {
                Log.w("SessionLifecycleClient", "Unable to deliver message, queueing it again", e);
                ((LinkedBlockingDeque<Object>) manager.pendingEntries).offer(message);
            }
        }
    }
}
