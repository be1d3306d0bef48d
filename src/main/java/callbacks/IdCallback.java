package callbacks;

/** Receives an id once an operation has finished. */
public interface IdCallback {
    void onResult(String id);
}
