package com.pelteno.insider;

import android.app.job.JobParameters;
import android.app.job.JobService;
import app.dispatch2.TaskRunner;

/** Job that fetches amplification actions (TaskRunner kind 11) and asks to be rescheduled. */
public class InsiderAmplificationService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // In a process where the app has not started the SDK there is no user to fetch for.
        if (!InsiderSdk.instance.isActive()) return false;
        new TaskRunner(11, this, params).run();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
