/*
 * A future that completes once: by set, by setException, by cancel, or by mirroring another
 * ResultFuture through setFuture. Every path goes through complete, which under this object's
 * monitor marks it done, stores the value or failure, stores an ImmediateFuture marker on cancel,
 * wakes blocked get callers and takes the pending listeners. Those listeners then run on the
 * completing thread. A listener added after completion runs at once on the caller's thread. get
 * reads the outcome only once done is set.
 */
package app.future;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A settable future. {@code delegate} is null while pending, the source future after setFuture,
 * or an ImmediateFuture once cancelled.
 */
public class ResultFuture implements Future<Object> {
   public volatile Object delegate;
   private boolean done;
   private Object value;
   private Throwable failure;
   private final ArrayList<Runnable> listeners = new ArrayList<>();

   /**
    * The first completion wins; any later set, setException, cancel or mirrored result returns
    * false and changes nothing.
    */
   private boolean complete(Object v, Throwable t, Object marker) {
      ArrayList<Runnable> run;
      synchronized (this) {
         if (done) {
            return false;
         }
         done = true;
         value = v;
         failure = t;
         if (marker != null) {
            delegate = marker;
         }
         notifyAll();
         // Listeners are copied and cleared under the lock and run after it is released, so none
         // runs with this monitor held and none is run twice from here.
         run = new ArrayList<>(listeners);
         listeners.clear();
      }
      for (Runnable r : run) {
         r.run();
      }
      return true;
   }

   public boolean set(Object v) {
      return complete(v, null, null);
   }

   /** Same as set. */
   public boolean j(Object v) {
      return set(v);
   }

   public boolean setException(Throwable t) {
      return complete(null, t, null);
   }

   /** Same as setException (a worker's failure). */
   public boolean k(Throwable t) {
      return setException(t);
   }

   /** Completes this future as the source completes. */
   public boolean setFuture(ResultFuture source) {
      synchronized (this) {
         // Once done, or once a source is attached, this refuses; delegate then holds the source,
         // so a second setFuture returns false.
         if (done || delegate != null) {
            return false;
         }
         delegate = source;
      }
      // Runs when the source completes, or at once if it already has, and copies its cancel, value
      // or failure here. Reading under the source's monitor matches how complete wrote those
      // fields; if this future finished first, complete returns false.
      source.addListener(() -> {
         synchronized (source) {
            if (source.delegate instanceof ImmediateFuture) {
               complete(null, null, new ImmediateFuture(false));
            } else {
               complete(source.value, source.failure, null);
            }
         }
      });
      return true;
   }

   public void addListener(Runnable listener) {
      synchronized (this) {
         if (!done) {
            listeners.add(listener);
            return;
         }
      }
      listener.run();
   }

   @Override
   public boolean cancel(boolean mayInterrupt) {
      // mayInterrupt is only recorded in the marker; no thread is interrupted here.
      return complete(null, null, new ImmediateFuture(mayInterrupt));
   }

   @Override
   public synchronized boolean isCancelled() {
      return delegate instanceof ImmediateFuture;
   }

   @Override
   public synchronized boolean isDone() {
      return done;
   }

   private Object result() throws ExecutionException {
      // The cancel marker is checked before failure and value, so a cancelled future always throws
      // CancellationException.
      if (delegate instanceof ImmediateFuture) {
         throw new CancellationException("Task was cancelled.");
      }
      if (failure != null) {
         throw new ExecutionException(failure);
      }
      return value;
   }

   @Override
   public synchronized Object get() throws InterruptedException, ExecutionException {
      while (!done) {
         wait();
      }
      return result();
   }

   @Override
   public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      // The deadline is fixed once, so each wakeup waits only for what is left; a 2 s timeout
      // woken after 0.5 s waits about 1.5 s more.
      long end = System.nanoTime() + unit.toNanos(timeout);
      while (!done) {
         long left = end - System.nanoTime();
         if (left <= 0) {
            throw new TimeoutException();
         }
         TimeUnit.NANOSECONDS.timedWait(this, left);
      }
      return result();
   }
}
