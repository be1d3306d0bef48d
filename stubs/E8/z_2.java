// Stand-in for gRPC's call listener; onReady() tells it the call is ready.
package E8;

public interface z_2 {
    void onReady();
}
