/*
 * Interface for an index manager that maps queries and collection groups to stored offsets,
 * records collection parent paths, adds and removes field index definitions, returns items for a
 * query and reports how well indexes serve it.
 */
package index;

import java.util.Collection;
import java.util.List;

/** Index manager: index offsets, collection parents and field indexes. */
public interface IndexStore {
    store.Offset offsetFor(model.Query query);

    store.Offset getOrDefault(String collectionGroup);

    void put(String collectionGroup, store.Offset offset);

    void start();

    Collection getEmptyList();

    String getName();

    void updateEntries(collections.EntryMap documents);

    void registerQuery(model.Query query);

    List parentsOf(String collectionId);

    void addParent(store.Path collectionPath);

    void addIndex(store.IndexDef index);

    void removeIndex(store.IndexDef index);

    void begin();

    void end();

    List getItems(model.Query query);

    IndexKind getIndexKind(model.Query query);
}
