package touch;

/** A touch event sent to a platform view, naming the motion event it came from. */
public final class TouchPacket {
   public final long motionEventId;

   public TouchPacket(long motionEventId) {
      this.motionEventId = motionEventId;
   }
}
