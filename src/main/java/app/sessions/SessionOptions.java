package app.sessions;

/** Options for tracking a work spec's constraints. */
public final class SessionOptions {
   public final String name;

   public SessionOptions(String name) {
      this.name = name;
   }
}
