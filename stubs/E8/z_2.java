// Stand-in for gRPC's call listener.
package E8;

public interface z_2 {
    void onReady();
}
