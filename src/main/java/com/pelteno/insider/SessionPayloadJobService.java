/*
 * Platform job that schedules the session payload worker and reports itself finished in the same
 * call.
 */
package com.pelteno.insider;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Job that hands the stored session payload to the worker. */
public class SessionPayloadJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        scheduleWorker(params);
        // False tells the system that no work keeps running after this call.
        return false;
    }

    public void scheduleWorker(JobParameters params) {
        SessionPayloadWorker.schedule(this);
        jobFinished(params, false);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
