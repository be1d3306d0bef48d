package amplification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import com.pelteno.insider.InsiderAmplificationService;

/** Push amplification: the flag from the server and the periodic job that fetches its actions. */
public final class AmplificationHelper {
    public static final int JOB_ID = 1908;

    public static void setEnabled(SharedPreferences preferences, boolean enabled) {
        preferences.edit().putBoolean("insider_amplification_enabled", enabled).apply();
    }

    /** Schedules the amplification job every 15 minutes on any network. */
    public static void start(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, InsiderAmplificationService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(15 * 60 * 1000L)
                .build());
    }

    public static void stop(Context context) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JOB_ID);
    }
}
