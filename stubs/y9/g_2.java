// Stand-in for okio's Buffer: bytes waiting to be written; b the size.
package y9;

public class g_2 {
    public long b;
}
