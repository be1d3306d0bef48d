package app.session;

import android.content.Context;
import app.registry.SessionRegistry;
import app.sessions.SessionHandler;
import app.sessions.SessionOptions;
import work.WorkSpecEntry;

public final class SessionFactory {
   /** Starts tracking the spec's constraints; the registry is told through its handlers map. */
   public static SessionHandler create(Context context, WorkSpecEntry spec, SessionOptions options, SessionRegistry registry) {
      return new SessionHandler(spec, options);
   }
}
