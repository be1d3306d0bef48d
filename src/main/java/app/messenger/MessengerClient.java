/*
 * Queues requests for a service reached through bindService and sends them over a Messenger once
 * bound. The first send in state 0 starts binding. onServiceConnected hands the binder to a kind
 * 28 TaskRunner on the scheduler's executor, and each send while connected starts a ConnectTask to
 * drain the queue. fail sets state 4, after which send returns false. It unbinds if a binding is
 * held and fails every queued and waiting request with one RequestTimeoutException. Every change
 * of state and collections in this class happens under the client's monitor.
 */
package app.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;
import app.dispatch2.TaskRunner;
import app.storage.CacheStorage;
import inapp.RequestTimeoutException;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledExecutorService;

/**
 * IPC client of a bound messenger service. state: 0 idle, 1 binding, 2 connected, 3 unbinding,
 * 4 failed. Requests wait in queue until connected, then in requests until they time out.
 */
public final class MessengerClient implements ServiceConnection {
   public final Context context;
   public final Intent intent;
   public final Scheduler scheduler;
   public int state;
   public CacheStorage service;
   public final ArrayDeque<MessengerRequest> queue = new ArrayDeque<>();
   public final SparseArray<MessengerRequest> requests = new SparseArray<>();

   public MessengerClient(Context context, Intent intent, ScheduledExecutorService executor) {
      this.context = context;
      this.intent = intent;
      this.scheduler = new Scheduler(executor);
   }

   public static final class Scheduler {
      public final ScheduledExecutorService executor;

      public Scheduler(ScheduledExecutorService executor) {
         this.executor = executor;
      }
   }

   public synchronized boolean send(MessengerRequest request) {
      if (state == 4) return false;
      queue.add(request);
      if (state == 0) {
         state = 1;
         // If bindService returns false, the client fails at once, which also fails the request
         // queued just above, yet send still returns true.
         if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            fail("Unable to bind to service");
         }
      } else if (state == 2) {
         scheduler.executor.execute(new ConnectTask(this, 0));
      }
      return true;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      scheduler.executor.execute(new TaskRunner(28, binder, this));
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      fail("Service disconnected");
   }

   /** Fails every waiting request and unbinds. */
   public synchronized void fail(String reason) {
      if (state == 4) return;
      // Only states 1 and 2 hold a binding: state 0 never bound and state 3 has already unbound,
      // so those skip unbindService.
      boolean bound = state == 1 || state == 2;
      state = 4;
      if (bound) context.unbindService(this);
      RequestTimeoutException e = new RequestTimeoutException(reason, null);
      for (MessengerRequest r : queue) r.fail(e);
      queue.clear();
      for (int i = 0; i < requests.size(); i++) requests.valueAt(i).fail(e);
      requests.clear();
   }

   /** Unbinds once nothing is waiting. */
   public synchronized void cleanup() {
      // Unbinds only from state 2 and only when no request is queued or awaiting a reply;
      // otherwise the connection stays up.
      if (state == 2 && queue.isEmpty() && requests.size() == 0) {
         state = 3;
         context.unbindService(this);
      }
   }
}
