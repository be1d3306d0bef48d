package app.descriptors;

/** Names a session to launch. */
public final class SessionDescriptor {
   public final String id;

   public SessionDescriptor(String id) {
      this.id = id;
   }
}
