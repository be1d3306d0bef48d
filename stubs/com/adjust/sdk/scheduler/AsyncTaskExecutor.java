// Stand-in for the Adjust SDK's async task: work on a background thread, result on the main thread.
package com.adjust.sdk.scheduler;

import android.os.Handler;
import android.os.Looper;
import app.dispatch2.TaskRunner;
import app.executor.AsyncTaskHolder;
import java.util.concurrent.Executors;

public abstract class AsyncTaskExecutor<Params, Result> {
   protected abstract Result doInBackground(Params[] params);

   public void onPostExecute(Result result) {
   }

   @SafeVarargs
   public final AsyncTaskExecutor<Params, Result> execute(Params... params) {
      Handler main = new Handler(Looper.getMainLooper());
      Executors.newSingleThreadExecutor().execute(() -> {
         Result result = doInBackground(params);
         main.post(new TaskRunner(16, new AsyncTaskHolder(this), result));
      });
      return this;
   }
}
