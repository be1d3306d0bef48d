package results;

import android.content.Intent;

/** Result code and data returned by a started activity. */
public final class ActivityOutcome {
    public final int code;
    public final Intent payload;

    public ActivityOutcome(int code, Intent payload) {
        this.code = code;
        this.payload = payload;
    }
}
