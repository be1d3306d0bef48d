package app.sessions;

import work.WorkSpecEntry;

/** A running constraint tracker for one work spec. */
public final class SessionHandler {
   public final WorkSpecEntry spec;
   public final SessionOptions options;

   public SessionHandler(WorkSpecEntry spec, SessionOptions options) {
      this.spec = spec;
      this.options = options;
   }
}
