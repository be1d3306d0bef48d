package source;

/** Identifies a media period: its period uid and window sequence number. */
public final class PeriodId {
   public final Object periodUid;
   public final long windowSequence;

   public PeriodId(Object periodUid, long windowSequence) {
      this.periodUid = periodUid;
      this.windowSequence = windowSequence;
   }

   public PeriodId withPeriodUid(Object newPeriodUid) {
      return periodUid.equals(newPeriodUid) ? this : new PeriodId(newPeriodUid, windowSequence);
   }
}
