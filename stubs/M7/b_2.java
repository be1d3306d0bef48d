// Stand-in for the audio plugin's player holder: its player, last buffered position, handler and
// event channel; h() sends a playback event with the new buffered position.
package M7;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    public exoplayer.Player A;
    public long g;
    public final Handler E = new Handler(Looper.getMainLooper());
    public final c_2 F = new c_2();
    /** The buffer watcher (DispatchTask kind 25). */
    public final Runnable G = new app.dispatch.DispatchTask(this, 25);

    /** Broadcasts the playback event; stores the buffered position sent. */
    public void h() {
        g = A.H();
        Map<String, Object> event = new HashMap<>();
        event.put("processingState", A.S());
        event.put("bufferedPosition", 1000 * g);
        event.put("updateTime", System.currentTimeMillis());
        if (F.a != null) {
            F.a.success(event);
        }
    }
}
