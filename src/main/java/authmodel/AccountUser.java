package authmodel;

import authflow.AuthUser;

/** The account user of an app instance. */
public final class AccountUser extends AuthUser {
   public AccountUser(String appName) {
      super(appName);
   }
}
