package app.dispatch2;

/** Holds the measurement upload scheduler whose service connection is being watched. */
public final class SchedulerHolder {
   public final MeasurementScheduler scheduler;

   public SchedulerHolder(MeasurementScheduler scheduler) {
      this.scheduler = scheduler;
   }
}
