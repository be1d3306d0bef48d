package identity;

/** Told the user's id once an identity change has reached the server. */
public interface IdentityListener {
    void onIdentityChanged(String insiderId);
}
