/*
 * Holds one immutable set of settings: an expiry time in milliseconds, session data, feature
 * flags, and three limits for on-demand uploads, namely a rate per minute, a backoff base and a
 * backoff step length in seconds.
 */
package ranging;

import app.beacon.BeaconLocalBroadcastProcessor;
import shared.ScanSettings;

/** Crash-report settings: expiry, session data, feature flags and on-demand upload limits. */
public final class RangingConfig {
    public final long expiresAtMillis;
    public final BeaconLocalBroadcastProcessor sessionData;
    public final ScanSettings featureFlags;
    public final double onDemandUploadRatePerMinute;
    public final double onDemandBackoffBase;
    public final int onDemandBackoffStepDurationSeconds;

    /**
     * Stores every argument as given, with no range checks, so a zero or negative rate passes
     * through unchanged.
     */
    public RangingConfig(long expiresAtMillis, BeaconLocalBroadcastProcessor sessionData, ScanSettings featureFlags,
                         double onDemandUploadRatePerMinute, double onDemandBackoffBase, int onDemandBackoffStepDurationSeconds) {
        this.expiresAtMillis = expiresAtMillis;
        this.sessionData = sessionData;
        this.featureFlags = featureFlags;
        this.onDemandUploadRatePerMinute = onDemandUploadRatePerMinute;
        this.onDemandBackoffBase = onDemandBackoffBase;
        this.onDemandBackoffStepDurationSeconds = onDemandBackoffStepDurationSeconds;
    }
}
