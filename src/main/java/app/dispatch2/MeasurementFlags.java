package app.dispatch2;

/** Measurement flags used by the upload scheduler. */
public final class MeasurementFlags {
   public static final MeasurementFlag retryEnabled = new MeasurementFlag("sgtm_upload_retry_enabled", Boolean.FALSE);
   public static final MeasurementFlag retryDelay = new MeasurementFlag("sgtm_upload_retry_delay_millis", 15000L);
}
