// Stand-in for Play services tasks' Task: completes once; listeners run in the completing thread
// (or at once when added to a completed task).
package com.google.android.gms.tasks;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

/**
 * The library runs listeners added without an executor on the main thread; here a listener runs on
 * whichever thread completes the task or adds the listener, and tasks cannot be cancelled.
 */
public class Task<TResult> {
   private boolean complete;
   private TResult result;
   private Exception exception;
   private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

   Task() {
   }

   boolean complete(TResult value, Exception error) {
      List<OnCompleteListener<TResult>> toRun;
      synchronized (this) {
         if (complete) {
            return false;
         }
         complete = true;
         result = value;
         exception = error;
         toRun = new ArrayList<>(listeners);
         listeners.clear();
      }
      for (OnCompleteListener<TResult> listener : toRun) {
         listener.onComplete(this);
      }
      return true;
   }

   public synchronized boolean isComplete() {
      return complete;
   }

   public synchronized boolean isSuccessful() {
      return complete && exception == null;
   }

   public synchronized Exception getException() {
      return exception;
   }

   public synchronized TResult getResult() {
      if (!complete) {
         throw new IllegalStateException("Task is not yet complete");
      }
      if (exception != null) {
         // The library wraps the failure in RuntimeExecutionException; this uses a plain
         // RuntimeException.
         throw new RuntimeException(exception);
      }
      return result;
   }

   public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
      synchronized (this) {
         if (!complete) {
            listeners.add(listener);
            return this;
         }
      }
      listener.onComplete(this);
      return this;
   }

   public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
      return addOnCompleteListener(task -> {
         if (task.isSuccessful()) {
            listener.onSuccess(task.getResult());
         }
      });
   }

   /**
    * The activity is ignored here, while the library removes the listener when that activity
    * stops.
    */
   public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
      return addOnSuccessListener(listener);
   }

   public Task<TResult> addOnFailureListener(OnFailureListener listener) {
      return addOnCompleteListener(task -> {
         if (task.getException() != null) {
            listener.onFailure(task.getException());
         }
      });
   }

   public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
      return addOnFailureListener(listener);
   }

   public <R> Task<R> continueWithTask(Continuation<? super TResult, Task<R>> continuation) {
      TaskCompletionSource<R> next = new TaskCompletionSource<>();
      addOnCompleteListener(task -> {
         try {
            forward(((Continuation<TResult, Task<R>>) continuation).then(task), next);
         } catch (Exception e) {
            next.setException(e);
         }
      });
      return next.getTask();
   }

   private static <R> void forward(Task<R> source, TaskCompletionSource<R> target) {
      if (source == null) {
         target.setException(new NullPointerException("Continuation returned null"));
         return;
      }
      source.addOnCompleteListener(done -> target.getTask().complete(done.result, done.exception));
   }
}
