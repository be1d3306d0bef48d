package app.messenger;

import android.os.Bundle;
import com.google.android.gms.tasks.TaskCompletionSource;

/** One request to the remote service; what is its id; source fails on timeout or disconnect. */
public final class MessengerRequest {
   public final int what;
   public final int kind;
   public final Bundle data;
   public final TaskCompletionSource<Bundle> source = new TaskCompletionSource<>();

   public MessengerRequest(int what, int kind, Bundle data) {
      this.what = what;
      this.kind = kind;
      this.data = data;
   }

   public void fail(Exception e) {
      source.trySetException(e);
   }
}
