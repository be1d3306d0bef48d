// Stand-in for the beacon library's scan-job timeout holder: the JobParameters and the ScanJob.
package J;

import android.app.job.JobParameters;

import org.altbeacon.beacon.service.ScanJob;

public class g_2 {
    public final JobParameters jobParameters;
    public final ScanJob scanJob;

    public g_2(JobParameters jobParameters, ScanJob scanJob) {
        this.jobParameters = jobParameters;
        this.scanJob = scanJob;
    }
}
