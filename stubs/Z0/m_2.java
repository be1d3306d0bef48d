// Stand-in for the media player's DASH representation (obfuscated name): its cache key and base URLs.
package Z0;

import java.util.List;

public final class m_2 {
    public final String cacheKey;
    public final List<b_2> b;

    public m_2(String cacheKey, List<b_2> baseUrls) {
        this.cacheKey = cacheKey;
        this.b = baseUrls;
    }

    public String a() {
        return cacheKey;
    }
}
