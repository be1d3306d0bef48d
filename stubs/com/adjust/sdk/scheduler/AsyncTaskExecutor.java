// Stand-in for the Adjust SDK's async task: onPostExecute gets the result on the main thread (TaskRunner kind 16).
package com.adjust.sdk.scheduler;

public abstract class AsyncTaskExecutor<Params, Result> {
   public void onPostExecute(Result result) {
   }
}
