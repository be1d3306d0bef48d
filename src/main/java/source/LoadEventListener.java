/*
 * Declares callbacks that report each load's lifecycle (started, completed, canceled or failed)
 * plus upstream discards and downstream format changes, each keyed by window index and period id.
 */
package source;

import java.io.IOException;
import loaddata.MediaLoadRecord;

/** Load and format events of a media source, for window index and period. */
public interface LoadEventListener {
   void dispatchLoadStarted(int windowIndex, PeriodId periodId, LoadInfo info, MediaLoadRecord data);

   void dispatchLoadCompleted(int windowIndex, PeriodId periodId, LoadInfo info, MediaLoadRecord data);

   void dispatchLoadCanceled(int windowIndex, PeriodId periodId, LoadInfo info, MediaLoadRecord data);

   /**
    * The error callback also carries the IOException and whether the load had been canceled.
    */
   void dispatchLoadError(int windowIndex, PeriodId periodId, LoadInfo info, MediaLoadRecord data, IOException error, boolean wasCanceled);

   void dispatchUpstreamDiscarded(int windowIndex, PeriodId periodId, MediaLoadRecord data);

   void dispatchDownstreamFormat(int windowIndex, PeriodId periodId, MediaLoadRecord data);
}
