// Stand-in for okio's Buffer: bytes waiting to be written; size their count.
package okio;

public class Buffer {
    public long size;
}
