package work;

/** A stored work spec: id, generation and whether it has constraints to track. */
public final class WorkSpecEntry {
    public final String id;
    public final int generation;
    public final boolean hasConstraints;

    public WorkSpecEntry(String id, int generation, boolean hasConstraints) {
        this.id = id;
        this.generation = generation;
        this.hasConstraints = hasConstraints;
    }

    public boolean isActive() {
        return hasConstraints;
    }
}
