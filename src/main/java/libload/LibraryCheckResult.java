package libload;

/** Local version (status), remote version (fallback) and the choice: -1 local, 1 remote, 0 none. */
public final class LibraryCheckResult {
    public int status;
    public int fallback;
    public int action;
}
