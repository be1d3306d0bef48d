/*
 * Passes one load error to a listener: run reads the listener from the SourceList that the
 * forwarder returns as its secondary object and hands it both halves of ids, the load info, the
 * record, the IOException and the cancel flag, in that order.
 */
package playlist;

import android.util.Pair;
import app.bridge.TaggedWrapper;
import java.io.IOException;
import loaddata.MediaLoadRecord;
import source.LoadInfo;
import source.PeriodId;

/** Hands one load error to the playlist's listener. */
public final class LoadErrorTask implements Runnable {
   private final TaggedWrapper forwarder;
   private final Pair<Integer, PeriodId> ids;
   private final LoadInfo info;
   private final MediaLoadRecord data;
   private final IOException error;
   /**
    * Passed through unchanged as the last argument of dispatchLoadError.
    */
   private final boolean wasCanceled;

   public LoadErrorTask(TaggedWrapper forwarder, Pair<Integer, PeriodId> ids, LoadInfo info, MediaLoadRecord data,
         IOException error, boolean wasCanceled, int kind) {
      this.forwarder = forwarder;
      this.ids = ids;
      this.info = info;
      this.data = data;
      this.error = error;
      this.wasCanceled = wasCanceled;
   }

   @Override
   public void run() {
      ((SourceList) forwarder.getSecondary()).listener.dispatchLoadError(ids.first, ids.second, info, data, error, wasCanceled);
   }
}
