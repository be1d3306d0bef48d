package work;

/** Identifies one run of a work spec. */
public final class WorkToken {
   public final WorkGenerationId id;

   public WorkToken(WorkGenerationId id) {
      this.id = id;
   }
}
