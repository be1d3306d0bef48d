package com.pelteno.insider;

import android.app.job.JobParameters;
import android.app.job.JobService;
import app.dispatch2.TaskRunner;

/** Job that fetches amplification actions (TaskRunner kind 11) and asks to be rescheduled. */
public class InsiderAmplificationService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        new TaskRunner(11, this, params).run();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
