package authflow;

/** A signed-in user of one app instance. */
public abstract class AuthUser {
   public final String appName;

   protected AuthUser(String appName) {
      this.appName = appName;
   }
}
