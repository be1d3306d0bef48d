/*
 * Value key pairing a work spec id with its generation: two ids are equal only when both parts
 * match, and hashCode hashes the same two parts, so ("a", 1) and ("a", 2) are distinct set or map
 * keys.
 */
package work;

import java.util.Objects;

/** A work spec's id together with its generation. */
public final class WorkGenerationId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorkGenerationId && ((WorkGenerationId) o).workSpecId.equals(workSpecId)
                && ((WorkGenerationId) o).generation == generation;
    }

    @Override
    public int hashCode() {
        return Objects.hash(workSpecId, generation);
    }
}
