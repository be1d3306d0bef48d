// Stand-in for the beacon library's scan-job timeout holder: the JobParameters and the ScanJob.
package J;

public class g_2 {
    public final Object jobParameters;
    public final Object scanJob;

    public g_2(Object jobParameters, Object scanJob) {
        this.jobParameters = jobParameters;
        this.scanJob = scanJob;
    }
}
