/*
 * Splits a path string on slashes into its non-empty segments and then works only on that segment
 * list: segment access, parent paths, equality, hashing and the text form all come from it.
 */
package store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Slash-separated resource path, compared by its segments. */
public final class Path {
    public final List<String> segments;

    public Path(String path) {
        segments = new ArrayList<>();
        // Empty pieces are dropped, so "/a//b/" yields [a, b] and prints back as "a/b".
        for (String s : path.split("/")) {
            if (!s.isEmpty()) segments.add(s);
        }
    }

    private Path(List<String> segments) {
        this.segments = segments;
    }

    public String getSegment(int index) {
        return segments.get(index);
    }

    public String lastSegment() {
        // Throws on a path with no segments.
        return segments.get(segments.size() - 1);
    }

    public Path popLast() {
        // Copies the prefix so the new Path never shares its list with this one; a one-segment
        // path gives an empty path, and an empty path throws.
        return new Path(new ArrayList<>(segments.subList(0, segments.size() - 1)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && ((Path) o).segments.equals(segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
