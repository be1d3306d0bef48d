package app.protobuf;

import com.google.protobuf.x_2;

/**
 * Holds the shared {@link x_2} registry.
 */
public abstract class ExtensionRegistryHolder {
    /**
     * Volatile, so a registry swapped in by one thread is seen by others.
     */
    public static volatile x_2 extensionRegistry =
            x_2.a();
}
