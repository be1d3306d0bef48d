// Stand-in for the beacon library's scan-job timeout holder: b the JobParameters, c the ScanJob.
package J;

public class g_2 {
    public final Object b;
    public final Object c;

    public g_2(Object jobParameters, Object scanJob) {
        b = jobParameters;
        c = scanJob;
    }
}
