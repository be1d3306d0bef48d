package app.refs;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/** Phantom reference kept in registry until the reaper takes it; owner is the cleaner. */
public final class CleanupRef extends PhantomReference<Object> {
   public final Set<CleanupRef> registry;
   public final Object owner;

   public CleanupRef(Object referent, ReferenceQueue<Object> queue, Set<CleanupRef> registry, Object owner) {
      super(referent, queue);
      this.registry = registry;
      this.owner = owner;
      registry.add(this);
   }
}
