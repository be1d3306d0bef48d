package app.future;

/** Marks a ResultFuture as cancelled (held in its delegate). */
public final class ImmediateFuture {
   public final boolean interrupted;

   public ImmediateFuture(boolean interrupted) {
      this.interrupted = interrupted;
   }
}
