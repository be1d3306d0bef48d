package com.pelteno.insider;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Job that hands the stored session payload to the worker. {@code a} is the job id. */
public class SessionPayloadJobService extends JobService {
    public static int a = 1907;

    @Override
    public boolean onStartJob(JobParameters params) {
        b(params);
        return false;
    }

    public void b(JobParameters params) {
        SessionPayloadWorker.schedule(this);
        jobFinished(params, false);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
