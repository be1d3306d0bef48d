// Stand-in for the beacon library's scan job scheduler: schedules the scan jobs with the
// platform's JobScheduler.
package org.altbeacon.beacon.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public final class ScanJobScheduler {
    /** Job ids of the immediate and the periodic scan job. */
    public static final int IMMEDIATE_SCAN_JOB_ID = 2799;
    public static final int PERIODIC_SCAN_JOB_ID = 2800;
    private static ScanJobScheduler instance;

    public static synchronized ScanJobScheduler getInstance() {
        if (instance == null) instance = new ScanJobScheduler();
        return instance;
    }

    /** Cancels the scheduled scan jobs. */
    public void cancelSchedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(IMMEDIATE_SCAN_JOB_ID);
        scheduler.cancel(PERIODIC_SCAN_JOB_ID);
    }

    /**
     * Schedules the next scan job: in background mode a periodic job every scan + between-scan
     * period; in the foreground an immediate job that starts after the between-scan period.
     */
    public void schedule(Context context, ScanState state, boolean startNow) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName job = new ComponentName(context, ScanJob.class);
        if (state.backgroundMode) {
            scheduler.cancel(IMMEDIATE_SCAN_JOB_ID);
            scheduler.schedule(new JobInfo.Builder(PERIODIC_SCAN_JOB_ID, job)
                    .setPeriodic(state.scanPeriod + state.betweenScanPeriod).build());
        } else {
            scheduler.cancel(PERIODIC_SCAN_JOB_ID);
            scheduler.schedule(new JobInfo.Builder(IMMEDIATE_SCAN_JOB_ID, job)
                    .setMinimumLatency(startNow ? 0 : state.betweenScanPeriod).setOverrideDeadline(state.betweenScanPeriod + 1000).build());
        }
    }
}
