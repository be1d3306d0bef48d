package app.protobuf;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Holds the shared {@link ExtensionRegistryLite} registry.
 */
public abstract class ExtensionRegistryHolder {
    /**
     * Volatile, so a registry swapped in by one thread is seen by others.
     */
    public static volatile ExtensionRegistryLite extensionRegistry =
            ExtensionRegistryLite.getEmptyRegistry();
}
