// Stand-in for the measurement SDK's worker: runs posted tasks in order on one background thread.
package P4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class j0_2 {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Measurement Worker");
        t.setDaemon(true);
        return t;
    });

    public void P(Runnable task) {
        thread.execute(task);
    }
}
