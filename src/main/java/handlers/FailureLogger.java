package handlers;

import android.util.Log;
import com.google.android.gms.tasks.OnFailureListener;

/** Logs a failed task; mode 5 is a geofence call. */
public final class FailureLogger implements OnFailureListener {
    public final int mode;

    public FailureLogger(int mode) {
        this.mode = mode;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e(mode == 5 ? "Geofence" : "FailureLogger", "Request failed", e);
    }
}
