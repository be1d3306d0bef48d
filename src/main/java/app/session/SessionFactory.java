package app.session;

import android.content.Context;
import app.registry.SessionRegistry;
import app.sessions.SessionHandler;
import app.sessions.SessionOptions;
import work.WorkSpecEntry;

public final class SessionFactory {
   /** Makes the tracker of the spec's constraints; the caller keeps it in the registry's handlers map. */
   public static SessionHandler create(Context context, WorkSpecEntry spec, SessionOptions options, SessionRegistry registry) {
      return new SessionHandler(spec, options);
   }
}
