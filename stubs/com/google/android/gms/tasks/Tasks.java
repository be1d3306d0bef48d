// Stand-in for Play services tasks' Tasks helpers.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
   private Tasks() {
   }

   public static <TResult> Task<TResult> forResult(TResult result) {
      TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
      source.setResult(result);
      return source.getTask();
   }

   public static <TResult> Task<TResult> forException(Exception exception) {
      TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
      source.setException(exception);
      return source.getTask();
   }

   public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
      task.await();
      if (task.getException() != null) {
         throw new ExecutionException(task.getException());
      }
      return task.getResult();
   }
}
