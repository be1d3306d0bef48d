// Stand-in for gRPC's Metadata.Key: a header name.
package E8;

public final class W_2 {
    public final String name;

    public W_2(String name) {
        this.name = name;
    }
}
