package app.dispatch2;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Measurement upload job service: the job finishes once the upload request is processed. */
public class ScionJobService extends JobService {
   @Override
   public boolean onStartJob(JobParameters params) {
      return true;
   }

   @Override
   public boolean onStopJob(JobParameters params) {
      return false;
   }

   public void handleJob(JobParameters params) {
      jobFinished(params, false);
   }
}
