package authflow;

/** The outcome of a sign-in: the user. */
public final class SignInResult {
   public final AuthUser user;

   public SignInResult(AuthUser user) {
      this.user = user;
   }
}
