package paths;

import java.util.HashMap;
import java.util.HashSet;

/** Collection id to the set of parent paths that hold a collection with that id. */
public final class ParentIndex {
    public final int kind;
    public final HashMap<String, HashSet<store.Path>> entries = new HashMap<>();

    public ParentIndex(int kind) {
        this.kind = kind;
    }

    /** Records the collection path under its last segment; true when the parent was new. */
    public boolean add(store.Path collectionPath) {
        String collectionId = collectionPath.lastSegment();
        HashSet<store.Path> parents = entries.get(collectionId);
        if (parents == null) {
            parents = new HashSet<>();
            entries.put(collectionId, parents);
        }
        return parents.add(collectionPath.popLast());
    }
}
