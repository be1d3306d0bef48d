// Stand-in for the media player's DASH RangedUri: start, length and the reference.
package androidx.media3.exoplayer.dash.manifest;

public final class RangedUri {
    public final long start;
    public final long length;
    public final String referenceUri;

    public RangedUri(String reference, long start, long length) {
        this.referenceUri = reference;
        this.start = start;
        this.length = length;
    }
}
