package model;

import store.Path;

/** Parses a fully qualified resource name ("projects/p/databases/d/documents/...") into a path. */
public final class PathUtil {
    private PathUtil() {
    }

    public static Path parsePath(String resourceName) {
        return new Path(resourceName);
    }
}
