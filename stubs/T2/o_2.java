// Stand-in for WorkManager's WorkSpec: worker class, constraints (j), initial delay in ms (g).
package T2;

public final class o_2 {
    public final String a;
    public K2.e_2 j;
    public long g;

    public o_2(String workerClassName) {
        a = workerClassName;
    }
}
