/*
 * Holds the SDK's tunable settings as one process-wide mutable object: beacon scan timings, HTTP
 * timeout and retries, sync switches and intervals, and an optional foreground-service
 * notification. getInstance creates the object on its first call and returns that same object
 * after that. Fields start at the defaults below and change only through this class's methods.
 * Other SDK classes read these values: the beacon handler copies the scan periods, and the request
 * enqueuer reads the HTTP timeout and retry count.
 */
package tech.galvero.sdk.location;

import android.app.Notification;

import androidx.annotation.Keep;

@Keep
public class ZaptSDKOptions {
    /**
     * Null means no explicit interval; getSyncInterval then picks a default from the sync
     * switches.
     */
    private Integer syncInterval = null;
    /**
     * Holds -1 until a value is set.
     */
    private int syncIntervalInBackground = -1;
    private int bufferSize = 60;
    private Boolean enabled = true;
    private Boolean debug = false;
    /**
     * Passed with httpRetries to each request's retry configuration when it is enqueued.
     */
    private int httpTimeout = 900;
    private int httpRetries = 3;
    private long backgroundScanPeriod = 5000;           //5s
    private long backgroundBetweenScanPeriod = 30000;   //30s
    private long foregroundScanPeriod = 1000;           //1s
    private long foregroundBetweenScanPeriod = 0l;      //0s
    private long exitPeriod = 20000;                    //20s
    private Boolean foregroundServiceEnabled = false;
    private Notification foregroundNotification;
    private Integer foregroundNotificationId;
    private Boolean disableSyncing = false;
    private Boolean disableSyncingForPositioning = false;
    private Boolean disableSyncingForAnalytics = false;

    private static ZaptSDKOptions INSTANCE;

    public static ZaptSDKOptions getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ZaptSDKOptions();
        }

        return INSTANCE;
    }

    /**
     * Clears the flag, notification and id together so the three stay consistent; the individual
     * setters below change the notification or id without touching the flag.
     */
    public void disableMonitoringUsingForegroundService() {
        foregroundServiceEnabled = false;
        foregroundNotification = null;
        foregroundNotificationId = null;
    }

    public void enableMonitoringUsingForegroundService(Notification notification, int id) {
        foregroundServiceEnabled = true;
        foregroundNotification = notification;
        foregroundNotificationId = id;
    }

    public long getBackgroundBetweenScanPeriod() {
        return backgroundBetweenScanPeriod;
    }

    public long getBackgroundScanPeriod() {
        return backgroundScanPeriod;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Returns the boxed value as set, which is null if setDebug received null.
     */
    public Boolean getDebug() {
        return debug;
    }

    public Boolean getDisableSyncing() {
        return disableSyncing;
    }

    public Boolean getDisableSyncingForAnalytics() {
        return disableSyncingForAnalytics;
    }

    public Boolean getDisableSyncingForPositioning() {
        return disableSyncingForPositioning;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public long getExitPeriod() {
        return exitPeriod;
    }

    public long getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    public Notification getForegroundNotification() {
        return foregroundNotification;
    }

    public Integer getForegroundNotificationId() {
        return foregroundNotificationId;
    }

    public long getForegroundScanPeriod() {
        return foregroundScanPeriod;
    }

    public int getHttpRetries() {
        return httpRetries;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }

    /**
     * An explicit interval always wins; otherwise the value follows the sync switches in order.
     * For example, with no interval set, positioning sync disabled and analytics sync enabled, the
     * first two checks fail and 27000 is returned; with both disabled the result is
     * Integer.MAX_VALUE. The general disableSyncing flag plays no part here.
     */
    public int getSyncInterval() {
        if (syncInterval != null) {
            return syncInterval;
        }
        else if (!getDisableSyncingForPositioning()) {
            return 900;
        }
        else if (!getDisableSyncingForAnalytics()) {
            return 27000;
        }

        return Integer.MAX_VALUE;
    }

    public int getSyncIntervalInBackground() {
        return syncIntervalInBackground;
    }

    /**
     * Compares with Boolean.TRUE, so a null field would read as false instead of throwing on
     * unboxing.
     */
    public Boolean isForegroundServiceEnabled() {
        return Boolean.TRUE.equals(foregroundServiceEnabled);
    }

    public void setBackgroundBetweenScanPeriod(long backgroundBetweenScanPeriod) {
        this.backgroundBetweenScanPeriod = backgroundBetweenScanPeriod;
    }

    public void setBackgroundScanPeriod(long backgroundScanPeriod) {
        this.backgroundScanPeriod = backgroundScanPeriod;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public void setDisableSyncing(Boolean disableSyncing) {
        this.disableSyncing = disableSyncing;
    }

    public void setDisableSyncingForAnalytics(Boolean disableSyncingForAnalytics) {
        this.disableSyncingForAnalytics = disableSyncingForAnalytics;
    }

    @Keep
    public void setDisableSyncingForPositioning(Boolean disableSyncingForPositioning) {
        this.disableSyncingForPositioning = disableSyncingForPositioning;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setExitPeriod(long exitPeriod) {
        this.exitPeriod = exitPeriod;
    }

    public void setForegroundBetweenScanPeriod(long foregroundBetweenScanPeriod) {
        this.foregroundBetweenScanPeriod = foregroundBetweenScanPeriod;
    }

    public void setForegroundNotification(Notification foregroundNotification) {
        this.foregroundNotification = foregroundNotification;
    }

    public void setForegroundNotificationId(Integer foregroundNotificationId) {
        this.foregroundNotificationId = foregroundNotificationId;
    }

    public void setForegroundScanPeriod(long foregroundScanPeriod) {
        this.foregroundScanPeriod = foregroundScanPeriod;
    }

    public void setHttpRetries(int httpRetries) {
        this.httpRetries = httpRetries;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    /**
     * Takes a primitive, so once this is called the interval can no longer return to the unset
     * state.
     */
    public void setSyncInterval(int syncInterval) {
        this.syncInterval = syncInterval;
    }

    public void setSyncIntervalInBackground(int syncIntervalInBackground) {
        this.syncIntervalInBackground = syncIntervalInBackground;
    }
}
