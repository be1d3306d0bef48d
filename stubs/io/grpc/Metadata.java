// Stand-in for gRPC's Metadata: only its Key, a header name.
package io.grpc;

public final class Metadata {
    public static final class Key {
        public final String name;

        public Key(String name) {
            this.name = name;
        }
    }
}
