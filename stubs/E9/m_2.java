// Stand-in for the beacon library's scan job scheduler (obfuscated name): schedules the scan jobs
// with the platform's JobScheduler.
package E9;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import org.altbeacon.beacon.service.ScanJob;

public final class m_2 {
    /** Job ids of the immediate and the periodic scan job. */
    public static final int IMMEDIATE_SCAN_JOB_ID = 2799;
    public static final int PERIODIC_SCAN_JOB_ID = 2800;
    private static m_2 instance;

    public static synchronized m_2 c() {
        if (instance == null) instance = new m_2();
        return instance;
    }

    /** Cancels the scheduled scan jobs. */
    public void b(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(IMMEDIATE_SCAN_JOB_ID);
        scheduler.cancel(PERIODIC_SCAN_JOB_ID);
    }

    /**
     * Schedules the next scan job: in background mode a periodic job every scan + between-scan
     * period; in the foreground an immediate job that starts after the between-scan period.
     */
    public void d(Context context, n_2 state, boolean startNow) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName job = new ComponentName(context, ScanJob.class);
        if (state.i) {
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
