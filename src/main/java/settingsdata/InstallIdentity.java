package settingsdata;

/** This installation's crash reporting instance id. */
public final class InstallIdentity {
   public final String instanceId;

   public InstallIdentity(String instanceId) {
      this.instanceId = instanceId;
   }
}
