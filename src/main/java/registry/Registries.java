package registry;

import java.util.concurrent.ConcurrentHashMap;

/** A fresh registry of entries by key. */
public final class Registries extends ConcurrentHashMap<Object, Object> {
    public static Registries create() {
        return new Registries();
    }
}
