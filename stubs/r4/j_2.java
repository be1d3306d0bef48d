// Stand-in for a library holder whose a is the gRPC managed channel (DispatchTask kind 7).
package r4;

public class j_2 {
    public final Object a;

    public j_2(Object a) {
        this.a = a;
    }
}
