// Stand-in for the media player's DASH base URL (obfuscated name).
package Z0;

public final class b_2 {
    public final String a;

    public b_2(String url) {
        this.a = url;
    }
}
