/*
 * Declares the upload scheduler's named flags with defaults; MeasurementSettings reads them, using
 * a per-package override when one is set.
 */
package app.dispatch2;

/** Measurement flags used by the upload scheduler. */
public final class MeasurementFlags {
   public static final MeasurementFlag retryEnabled = new MeasurementFlag("sgtm_upload_retry_enabled", Boolean.FALSE);
   /**
    * Millisecond defaults are longs, 15000 here and 5000 below, which
    * MeasurementSettings.longValue reads through Number.
    */
   public static final MeasurementFlag retryDelay = new MeasurementFlag("sgtm_upload_retry_delay_millis", 15000L);
   public static final MeasurementFlag keepSessionOnBackground = new MeasurementFlag("keep_session_on_background", Boolean.FALSE);
   public static final MeasurementFlag batchUploadEnabled = new MeasurementFlag("sgtm_batch_upload_enabled", Boolean.FALSE);
   public static final MeasurementFlag batchUploadLatency = new MeasurementFlag("sgtm_batch_upload_latency_millis", 5000L);
}
