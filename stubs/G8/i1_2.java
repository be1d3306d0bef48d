// Stand-in for gRPC's managed client transport; b(status) shuts it down.
package G8;

public interface i1_2 {
    void b(io.grpc.Status status);
}
