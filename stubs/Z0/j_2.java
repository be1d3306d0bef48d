// Stand-in for the media player's DASH ranged URI (obfuscated name): start, length and the reference.
package Z0;

public final class j_2 {
    public final long a;
    public final long b;
    public final String c;

    public j_2(String reference, long start, long length) {
        this.c = reference;
        this.a = start;
        this.b = length;
    }
}
