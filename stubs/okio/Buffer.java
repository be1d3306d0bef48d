// Stand-in for okio's Buffer: bytes waiting to be written.
package okio;

public class Buffer {
    public long size;
}
