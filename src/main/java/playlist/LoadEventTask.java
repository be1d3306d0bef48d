/*
 * Passes one load event to a listener: run reads the listener from the SourceList that the
 * forwarder returns as its secondary object, and code picks which of three dispatch methods
 * receives both halves of ids, the load info and the record.
 */
package playlist;

import android.util.Pair;
import app.bridge.TaggedWrapper;
import loaddata.MediaLoadRecord;
import source.LoadInfo;
import source.PeriodId;

/** Hands one load event to the playlist's listener: code 0 started, 1 completed, 2 canceled. */
public final class LoadEventTask implements Runnable {
   private final TaggedWrapper forwarder;
   private final Pair<Integer, PeriodId> ids;
   private final LoadInfo info;
   private final MediaLoadRecord data;
   private final int code;

   public LoadEventTask(TaggedWrapper forwarder, Pair<Integer, PeriodId> ids, LoadInfo info, MediaLoadRecord data, int code) {
      this.forwarder = forwarder;
      this.ids = ids;
      this.info = info;
      this.data = data;
      this.code = code;
   }

   @Override
   public void run() {
      source.LoadEventListener listener = ((SourceList) forwarder.getSecondary()).listener;
      if (code == 0) {
         listener.dispatchLoadStarted(ids.first, ids.second, info, data);
      } else if (code == 1) {
         listener.dispatchLoadCompleted(ids.first, ids.second, info, data);
      } else {
         // Any code other than 0 or 1 is treated as a cancel, so code 2 and code 5 both land here.
         listener.dispatchLoadCanceled(ids.first, ids.second, info, data);
      }
   }
}
