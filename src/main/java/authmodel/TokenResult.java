package authmodel;

/** A user's id token. */
public final class TokenResult {
   public final String token;

   public TokenResult(String token) {
      this.token = token;
   }
}
