/*
 * Wraps a bound service's binder in a Messenger, but only when the binder reports the IMessenger
 * interface descriptor; any other binder is rejected with a RemoteException.
 */
package app.storage;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** Messenger over a bound service's binder. */
public final class CacheStorage {
   public final Messenger messenger;

   public CacheStorage(IBinder binder) throws RemoteException {
      String descriptor = binder.getInterfaceDescriptor();
      // Calling equals on the constant also rejects a null descriptor cleanly.
      if (!"android.os.IMessenger".equals(descriptor)) {
         throw new RemoteException("Invalid interface descriptor: " + descriptor);
      }
      messenger = new Messenger(binder);
   }

   public void send(Message message) throws RemoteException {
      messenger.send(message);
   }
}
