// Stand-in for protobuf-lite's extension registry; hands on to the real ExtensionRegistryLite.
package com.google.protobuf;

public final class x_2 {
    public final ExtensionRegistryLite registry;

    public x_2(ExtensionRegistryLite registry) {
        this.registry = registry;
    }

    /** The empty registry. */
    public static x_2 a() {
        return new x_2(ExtensionRegistryLite.getEmptyRegistry());
    }
}
