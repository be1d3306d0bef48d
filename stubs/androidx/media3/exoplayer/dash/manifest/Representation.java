// Stand-in for the media player's DASH Representation: its cache key and base URLs.
package androidx.media3.exoplayer.dash.manifest;

import java.util.List;

public final class Representation {
    public final String cacheKey;
    public final List<BaseUrl> baseUrls;

    public Representation(String cacheKey, List<BaseUrl> baseUrls) {
        this.cacheKey = cacheKey;
        this.baseUrls = baseUrls;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
