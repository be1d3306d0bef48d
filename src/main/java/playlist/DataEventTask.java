/*
 * Passes one format event to a listener: run reads the listener from the SourceList that the
 * forwarder returns as its secondary object, then calls one of two dispatch methods with both
 * halves of ids and the load record.
 */
package playlist;

import android.util.Pair;
import app.bridge.TaggedWrapper;
import loaddata.MediaLoadRecord;
import source.PeriodId;

/** Hands one format event to the playlist's listener: code 0 upstream discarded, 1 downstream format. */
public final class DataEventTask implements Runnable {
   private final TaggedWrapper forwarder;
   private final Pair<Integer, PeriodId> ids;
   private final MediaLoadRecord data;
   private final int code;

   public DataEventTask(TaggedWrapper forwarder, Pair<Integer, PeriodId> ids, MediaLoadRecord data, int code) {
      this.forwarder = forwarder;
      this.ids = ids;
      this.data = data;
      this.code = code;
   }

   @Override
   public void run() {
      source.LoadEventListener listener = ((SourceList) forwarder.getSecondary()).listener;
      // Any code other than 0 takes the downstream-format branch, so code 1 and code 7 both land
      // there.
      if (code == 0) {
         listener.dispatchUpstreamDiscarded(ids.first, ids.second, data);
      } else {
         listener.dispatchDownstreamFormat(ids.first, ids.second, data);
      }
   }
}
