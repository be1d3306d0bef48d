// Stand-in for WorkManager's ListenableWorker.Result.Success.
package K2;

public final class r_2 {
    public final i_2 a;

    public r_2(i_2 outputData) {
        a = outputData;
    }
}
