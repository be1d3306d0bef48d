// Stand-in for gRPC's call listener; m() is onReady.
package E8;

public interface z_2 {
    void m();
}
