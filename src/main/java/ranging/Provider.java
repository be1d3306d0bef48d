package ranging;

/** Supplies a value. */
public interface Provider {
    Object get();
}
