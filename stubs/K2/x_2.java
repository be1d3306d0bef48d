// Stand-in for WorkManager's OneTimeWorkRequest.
package K2;

import java.util.UUID;

public final class x_2 {
    public final UUID a;
    public final T2.o_2 b;

    public x_2(UUID id, T2.o_2 spec) {
        a = id;
        b = spec;
    }
}
