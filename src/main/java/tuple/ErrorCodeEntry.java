package tuple;

import java.util.Set;

/** An error code with its subcodes (null for all subcodes). */
public final class ErrorCodeEntry {
    public final int code;
    public final Set<Integer> subcodes;

    public ErrorCodeEntry(int code, Set<Integer> subcodes) {
        this.code = code;
        this.subcodes = subcodes;
    }
}
