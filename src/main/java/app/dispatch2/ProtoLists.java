package app.dispatch2;

import java.util.ArrayList;
import java.util.List;

/** Registry of the measurement flags read so far (loaded before any flag is read). */
public final class ProtoLists {
    public static final List<Object> values = new ArrayList<>();
}
