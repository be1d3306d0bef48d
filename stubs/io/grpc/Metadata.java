// Stand-in for gRPC's Metadata, here only its Key.
package io.grpc;

public final class Metadata {
    private Metadata() {
    }

    // Stand-in for gRPC's Metadata.Key: a header name.
    public static final class Key {
        public final String name;

        public Key(String name) {
            this.name = name;
        }
    }
}
