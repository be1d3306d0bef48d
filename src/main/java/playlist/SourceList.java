package playlist;

import source.LoadEventListener;
import util.EventHandler;

/** The playlist's sources: events from them are posted to eventHandler and given to listener. */
public final class SourceList {
   public final EventHandler eventHandler;
   public final LoadEventListener listener;

   public SourceList(EventHandler eventHandler, LoadEventListener listener) {
      this.eventHandler = eventHandler;
      this.listener = listener;
   }
}
