// Stand-in for the measurement SDK's delayed session-timeout task; a() cancels it.
package P4;

import android.os.Handler;
import android.os.Looper;

public class n1_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;

    public n1_2(Runnable task) {
        this.task = task;
    }

    public void b(long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void a() {
        handler.removeCallbacks(task);
    }
}
