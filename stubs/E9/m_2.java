// Stand-in for the beacon library's scan job scheduler (obfuscated name): schedules the scan jobs
// with the platform's JobScheduler.
package E9;

import android.app.job.JobScheduler;
import android.content.Context;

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
}
