package app.sessions;

import app.descriptors.SessionDescriptor;

/** Starts a session from options or from a descriptor. */
public interface SessionLauncher {
   void launch(SessionOptions options);

   void launch(SessionDescriptor descriptor);
}
