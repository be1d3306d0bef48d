/*
 * Drains a MessengerClient's queue while the client is in state 2. Under the client's lock, each
 * request moves into the id map, and a kind 29 TaskRunner is scheduled 30 seconds later. The
 * Message is then sent outside the lock. When the queue is empty, the client is asked to unbind if
 * nothing is waiting. A RemoteException fails the whole client.
 */
package app.messenger;

import android.os.Message;
import android.os.RemoteException;
import app.dispatch2.TaskRunner;
import java.util.concurrent.TimeUnit;

/** Sends the client's queued requests over the connected service, each with a 30 s timeout. */
public final class ConnectTask implements Runnable {
   public final MessengerClient client;
   public final int kind;

   public ConnectTask(MessengerClient client, int kind) {
      this.client = client;
      this.kind = kind;
   }

   @Override
   public void run() {
      while (true) {
         MessengerRequest request;
         synchronized (client) {
            // This stops as soon as the client leaves state 2, for example after fail, and leaves
            // any remaining queued requests to fail.
            if (client.state != 2) return;
            request = client.queue.poll();
            if (request == null) {
               client.cleanup();
               return;
            }
            client.requests.put(request.what, request);
            client.scheduler.executor.schedule(new TaskRunner(29, request, client), 30, TimeUnit.SECONDS);
         }
         Message message = Message.obtain();
         message.what = request.kind;
         message.arg1 = request.what;
         message.setData(request.data);
         try {
            client.service.send(message);
         } catch (RemoteException e) {
            client.fail(e.getMessage());
         }
      }
   }
}
