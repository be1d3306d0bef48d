/*
 * Packs many unrelated small jobs into one Runnable: the int code given at construction picks a
 * branch in run(), and the two untyped fields are cast to whatever that branch expects. Callers
 * must pair each code with matching object types, or the casts throw ClassCastException. Some
 * branches start further work, such as code 11 queuing a code 13 runner and code 0 scheduling a
 * DispatchTask that receives this runner. The jobs range from scheduler queue draining, background
 * JSON posts and ML task completion to messenger connection, request timeouts and activity
 * lifecycle helpers.
 */
package app.dispatch2;

import app.activity.ActivityCallbacks;
import app.activity.ActivityRecreator;
import app.barcode.BarcodeScanner;
import app.barcode.OptionsMapper;
import app.bridge.Dispatcher;
import app.cache.CacheDispatcher;
import app.callback.SuccessCallbackHolder;
import app.descriptors.SessionDescriptor;
import app.dispatch.DispatchTask;
import app.events.EventLogger;
import app.executor.AsyncTaskHolder;
import app.files.FileUtils;
import app.function.ResultConsumer;
import app.future.ImmediateFuture;
import app.future.ResultFuture;
import app.helpers.ToStringHelper;
import app.messenger.ConnectTask;
import app.messenger.MessengerClient;
import app.messenger.MessengerRequest;
import app.mlkit.MlKitException;
import app.pending.PendingResult;
import app.product.ProductArrayTask;
import app.refs.CleanupRef;
import app.registry.SessionRegistry;
import app.service.ServiceHolder;
import app.session.SessionFactory;
import app.sessions.SessionHandler;
import app.sessions.SessionLauncher;
import app.sessions.SessionOptions;
import app.storage.CacheEntry;
import app.storage.CacheStorage;
import app.support2.AppUtils;
import app.tasks.SetForegroundRunnable;
import app.typeface.TypefaceCallback;
import app.values.ValueHolder;
import app.worker.ForegroundInfo;
import app.worker.Logger;
import app.workutil.ExecutionGuard;
import app.workutil.ForegroundUpdater;
import app.workutil.NotificationWork;
import inapp.RequestTimeoutException;
import work.WorkSpecEntry;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.adjust.sdk.scheduler.AsyncTaskExecutor;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_common.zzrr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzws;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelteno.insider.RequestType;
import com.pelteno.insider.InsiderAmplificationService;
import com.pelteno.insider.InsiderUtils;
import com.pelteno.insider.InsiderSettings;
import com.pelteno.insider.InsiderLogKey;
import com.pelteno.insider.InsiderLog;
import com.pelteno.insider.InAppDisplay;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.InsiderUser;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

// Runs one of several small tasks, selected by taskType, on the two stored objects.
public final class TaskRunner implements Runnable {
   /**
    * Values 0 to 28 have their own cases in run(); any other value, including a negative one,
    * falls to the messenger timeout branch.
    */
   public final int taskType;
   public final Object data;
   /**
    * Its role changes with the code: in some cases it is the receiver and in others the argument
    * (compare codes 26 and 27), so check each case before reuse.
    */
   public final Object owner;

   /**
    * Takes owner before data; the four-argument constructor at the end takes them in the opposite
    * order.
    */
   public TaskRunner(int taskType, Object owner, Object data) {
      this.taskType = taskType;
      this.data = data;
      this.owner = owner;
   }

   /**
    * Used by code 4: data is a session id looked up in the owner registry's store, and missing or
    * inactive records are ignored. Under the registry lock the record goes into lookup and a new
    * handler into handlers, both keyed by the same converted row so the two maps stay in step.
    */
   private final void storeResult() {
      WorkSpecEntry record = ((SessionRegistry) this.owner).app.sessionStore.find((String) this.data);
      if (record != null && record.isActive()) {
         synchronized (((SessionRegistry) this.owner).lock) {
            ((SessionRegistry) this.owner).lookup.put(AppUtils.convertRow(record), record);
            SessionRegistry registry = (SessionRegistry) this.owner;
            SessionHandler handler = SessionFactory.create(
               registry.context,
               record,
               (SessionOptions) registry.config.options,
               registry
            );
            ((SessionRegistry) this.owner).handlers.put(AppUtils.convertRow(record), handler);
            return;
         }
      }
   }

   /**
    * Used by code 5: the finally block releases the guard under its lock even when the owner
    * runnable throws, so a failure never leaves the guard held.
    */
   private final void runAndRelease() {
      try {
         ((Runnable) this.owner).run();
      } finally {
         synchronized (((ExecutionGuard) this.data).lock) {
            ((ExecutionGuard) this.data).release();
         }
      }
   }

   /**
    * Used by code 17: runs the given runnable first, then takes queued runnables one at a time
    * until the queue is empty or the scheduler is torn down.
    */
   private final void drainQueue() {
      ((SingleThreadCachedScheduler) this.owner).tryExecuteRunnable((Runnable) this.data);

      while (true) {
         boolean isEmpty;
         Runnable runnable;
         // Only the read and removal of the head happen under the queue lock; each runnable
         // executes outside it, so other threads can enqueue while a task runs.
         synchronized (((SingleThreadCachedScheduler) this.owner).queue) {
            // On teardown the loop exits without clearing isThreadProcessing.
            if (((SingleThreadCachedScheduler) this.owner).isTeardown) {
               return;
            }

            isEmpty = ((SingleThreadCachedScheduler) this.owner).queue.isEmpty();
            // Clearing isThreadProcessing in the same lock as the empty check lets a later
            // submitter see that no drain is running and start one.
            if (isEmpty) {
               ((SingleThreadCachedScheduler) this.owner).isThreadProcessing = false;
               return;
            }

            runnable = (Runnable) ((SingleThreadCachedScheduler) this.owner).queue.get(0);
            ((SingleThreadCachedScheduler) this.owner).queue.remove(0);
         }

         ((SingleThreadCachedScheduler) this.owner).tryExecuteRunnable(runnable);
      }
   }

   /**
    * Used by code 22: owner is the completion source and data the scanner. Each call decrements
    * the use count, and the precondition fails if it drops below zero. Only at zero is the close
    * event logged, the static init flag set and the result flag cleared; with a count of 2 the
    * first call only completes the source and the second also closes.
    */
   private final void finishScan() {
      BarcodeScanner options = (BarcodeScanner) this.data;
      TaskCompletionSource source = (TaskCompletionSource) this.owner;
      int newCount = ((AtomicInteger) options.view).decrementAndGet();
      Preconditions.checkState(newCount >= 0);
      if (newCount == 0) {
         synchronized (options) {
            options.errors.zzb();
            BarcodeScanner.init = true;
            zzrd event = new zzrd();
            zzra mode = options.modify ? zzra.TYPE_THICK : zzra.TYPE_THIN;
            zzwp client = options.style;
            event.zze(mode);
            zzrp details = new zzrp();
            details.zzi(OptionsMapper.map(options.it));
            event.zzg(details.zzj());
            client.zzd(zzws.zzf(event), zzrc.ON_DEVICE_BARCODE_CLOSE);
         }

         ((AtomicBoolean) options.result).set(false);
      }

      // These steps run on every call whatever the count, so the caller's task always completes
      // with a null result.
      zzrr.zza();
      source.setResult(null);
   }

   /**
    * Used by code 28: owner is the binder and data the client. A null binder or a RemoteException
    * while wrapping it fails the client; otherwise, still under the client lock, the state becomes
    * 2 and a ConnectTask is queued on the client's scheduler.
    */
   private final void onServiceConnected() {
      MessengerClient client = (MessengerClient) this.data;
      IBinder binder = (IBinder) this.owner;
      synchronized (client) {
         if (binder == null) {
            client.fail("Null service connection");
         } else {
            try {
               client.service = new CacheStorage(binder);
            } catch (RemoteException exception) {
               client.fail(exception.getMessage());
               return;
            }

            client.state = 2;
            client.scheduler.executor.execute(new ConnectTask(client, 0));
         }
      }
   }

   @Override
   public final void run() {
      switch (this.taskType) {
         case 0:
            // Code 0: owner holds the scheduler and data a ConnectionResult; the pending task
            // reference is cleared first.
            MeasurementScheduler scheduler = ((SchedulerHolder) this.owner).scheduler;
            scheduler.pendingTask = null;
            // A retry needs both the retry flag enabled and the result field equal to 7777; every
            // other case uploads at once.
            if (((MeasurementApp) scheduler.app).settings.isEnabled(null, MeasurementFlags.retryEnabled)
               && ((ConnectionResult) this.data).b == 7777) {
               // The one-thread scheduled executor is created on first need and reused by later
               // retries.
               if (scheduler.executor == null) {
                  scheduler.executor = Executors.newScheduledThreadPool(1);
               }

               // The delay is read from the flag and used as milliseconds; the scheduled
               // DispatchTask is given this runner.
               scheduler.executor.schedule(new DispatchTask(this, 28), ((Long)MeasurementFlags.retryDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
            } else {
               scheduler.uploadNow();
            }
            break;
         case 1:
            // Code 1: data holds the job service and owner the job parameters handed to it.
            Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
            ((ScionJobService) ((ServiceHolder) this.data).service).handleJob((JobParameters) this.owner);
            break;
         case 2:
            // Code 2: after the init checks, the owner runnable is appended to the pending list,
            // which is created on first use, and the list is drained.
            ScionComponent component = (ScionComponent) this.data;
            component.checkInit();
            component.getService().ensureInit();
            if (component.pendingRunnables == null) {
               component.pendingRunnables = new ArrayList<>();
            }

            component.pendingRunnables.add((Runnable) this.owner);
            component.drainPending();
            break;
         case 3:
            ((SuccessCallbackHolder) this.owner).callback.success(this.data);
            break;
         case 4:
            this.storeResult();
            break;
         case 5:
            this.runAndRelease();
            break;
         case 6:
            // Code 6: nothing happens when the result delegate is an ImmediateFuture; otherwise
            // get() blocks until the data future yields the ForegroundInfo.
            if (!(((NotificationWork) this.owner).result.delegate instanceof ImmediateFuture)) {
               try {
                  ForegroundInfo foregroundInfo = (ForegroundInfo) ((ResultFuture) this.data).get();
                  // A null ForegroundInfo raises IllegalStateException, which the catch below
                  // records as the work result's failure, as it does any other throwable here.
                  if (foregroundInfo == null) {
                     throw new IllegalStateException(
                        "Worker was marked important ("
                           + ((NotificationWork) this.owner).workSpec.id
                           + ") but did not provide ForegroundInfo"
                     );
                  }

                  Logger.get().log(NotificationWork.TAG, "Updating notification for " + ((NotificationWork) this.owner).workSpec.id);
                  NotificationWork work = (NotificationWork) this.owner;
                  ResultFuture foreground = work.result;
                  ForegroundUpdater updater = work.updater;
                  Context context = work.context;
                  UUID id = work.request.spec.uuid;
                  // getClass() throws if the updater is null, before any foreground work is
                  // queued.
                  updater.getClass();
                  ResultFuture future = new ResultFuture();
                  // The update runs on the updater's executor, and its future is handed to the
                  // work result through setFuture.
                  SetForegroundRunnable runnable = new SetForegroundRunnable(updater, future, id, foregroundInfo, context, 4);
                  updater.taskExecutor.execute(runnable);
                  foreground.setFuture(future);
               } catch (Throwable throwable) {
                  ((NotificationWork) this.owner).result.setException(throwable);
               }
            }
            break;
         // Code 7 stores owner as the callbacks' saved state; code 8 unregisters the owner
         // callbacks from the application in data.
         case 7:
            ((ActivityCallbacks) this.data).savedState = this.owner;
            break;
         case 8:
            ((Application) this.data).unregisterActivityLifecycleCallbacks((ActivityCallbacks) this.owner);
            break;
         case 9:
            // Only the framework's own "Unable to stop" failure is rethrown; others are ignored or logged.
            Method performStop;
            // Even reading the static method can throw; that failure gets the same rethrow-or-log
            // handling as the invocation and ends the case.
            try {
               performStop = ActivityRecreator.performStop;
            } catch (RuntimeException runtimeException) {
               if (runtimeException.getClass() == RuntimeException.class
                  && runtimeException.getMessage() != null
                  && runtimeException.getMessage().startsWith("Unable to stop")) {
                  throw runtimeException;
               }
               break;
            } catch (Throwable throwable) {
               Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
               break;
            }

            try {
               // data and owner are passed in that order; without the primary method the fallback
               // is called with no reason string.
               if (performStop != null) {
                  performStop.invoke(this.data, this.owner, false, "AppCompat recreation");
               } else {
                  ActivityRecreator.performStopFallback.invoke(this.data, this.owner, false);
               }
            } catch (RuntimeException runtimeException) {
               if (runtimeException.getClass() == RuntimeException.class
                  && runtimeException.getMessage() != null
                  && runtimeException.getMessage().startsWith("Unable to stop")) {
                  throw runtimeException;
               }
            } catch (Throwable throwable) {
               Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
            }
            break;
         case 10:
            // Code 10: owner is the folder key and data a Context; the private directory named
            // from the key is removed.
            String folderKey = (String) this.owner;

            // Any exception, including one from deleting files, is reported to the SDK instance
            // instead of being thrown.
            try {
               File dir = new ContextWrapper((Context) this.data).getDir("interactive_push-" + folderKey, Context.MODE_PRIVATE);
               if (dir.isDirectory()) {
                  // Contents are removed first, then the directory itself, and the log line is
                  // written only when the path was a directory.
                  FileUtils.deleteRecursively(dir);
                  dir.delete();
                  InsiderLog.info("push", "Image saved for Interactive Push has been deleted.", "{ 'folder_id': '" + folderKey + "'}", "DeleteInteractiveReceiver-onReceive");
               }
            } catch (Exception exception) {
               InsiderSdk.instance.reportException(exception);
            }
            break;
         case 11:
            // Code 11: owner is the job service and data its job parameters; a code 13 runner for
            // the current user is sent to the new dispatcher's primary executor.
            InsiderAmplificationService amplificationService = (InsiderAmplificationService) this.owner;
            Dispatcher dispatcher = new Dispatcher(amplificationService.getApplicationContext(), 26);
            TaskRunner outer = new TaskRunner(13, dispatcher, InsiderSdk.instance.currentUser());
            ((ExecutorService) dispatcher.primary).execute(outer);
            EventLogger.log(InsiderLogKey.insiderAmplificationServiceRunAndReschedule, Log.INFO);
            // The job is reported finished right after queuing, with the reschedule flag set,
            // without waiting for the code 13 post to complete.
            amplificationService.jobFinished((JobParameters) this.data, true);
            break;
         case 12:
            // Code 12: the Context comes from the owner's secondary field and data is the JSON
            // body, posted with the flag set to true; failures are reported, not thrown.
            Dispatcher gdpr = (Dispatcher) this.owner;

            try {
               JSONObject json = (JSONObject) this.data;
               InsiderUtils.post(
                  InsiderUtils.endpoint(
                     (Context) gdpr.secondary, "insider_custom_endpoint", "insider_custom_gdpr_consent_set", "insider_gdpr_consent_set"
                  ),
                  json,
                  (Context) gdpr.secondary,
                  true,
                  RequestType.GDPR_SET
               );
            } catch (Exception exception) {
               InsiderSdk.instance.reportException(exception);
            }
            break;
         case 13:
            // Code 13: the Context comes from the owner's secondary field and data is the user; a
            // payload of partner, user id and device id is posted, and the body is read as a JSON
            // array of actions.
            Dispatcher amplification = (Dispatcher) this.owner;

            try {
               JSONObject amplPayload = new JSONObject();
               amplPayload.put("partner", InsiderSettings.partnerName);
               amplPayload.put("insider_id", ((InsiderUser) this.data).insiderId());
               amplPayload.put("udid", InsiderUtils.udid((Context) amplification.secondary));
               String amplResponse = InsiderUtils.post(
                     InsiderUtils.endpoint(
                        (Context) amplification.secondary,
                        "insider_custom_endpoint",
                        "insider_custom_amplification",
                        "insider_amplification"
                     ),
                     amplPayload,
                     (Context) amplification.secondary,
                     false,
                     RequestType.AMPLIFICATION
                  )
                  .body;
               // A null or empty body means there are no actions and nothing is parsed.
               if (amplResponse != null && amplResponse.length() != 0) {
                  JSONArray actions = new JSONArray(amplResponse);
                  int i = 0;

                  // Each element must be a JSONObject; a cast or parse failure jumps to the catch
                  // and skips the remaining actions.
                  while (true) {
                     if (i >= actions.length()) {
                        break;
                     }

                     HashMap parsed = InsiderUtils.toMap((JSONObject) actions.get(i));
                     InsiderUtils.applyAmplificationAction((Context) amplification.secondary, parsed, true);
                     // Actions are applied one second apart, so three actions take about three
                     // seconds; an interrupt during the sleep ends the loop through the catch.
                     Thread.sleep(1000L);
                     i++;
                  }
               }
            } catch (Exception exception) {
               InsiderSdk.instance.reportException(exception);
            }
            break;
         case 14:
            // Code 14: the Context comes from the owner's secondary field and data is the log
            // array, which is logged locally and then posted under the partner name.
            Dispatcher logger = (Dispatcher) this.owner;
            JSONArray logs = (JSONArray) this.data;

            try {
               EventLogger.log(InsiderLogKey.insiderLogService, Log.INFO, logs.toString());
               InsiderUtils.post(
                  InsiderUtils.defaultEndpoint((Context) logger.secondary, "insider_logging"),
                  new JSONObject().put("partner_name", InsiderSettings.partnerName).put("logs", logs),
                  (Context) logger.secondary,
                  false,
                  RequestType.LOGGING
               );
            } catch (Exception exception) {
               InsiderSdk.instance.reportException(exception);
            }
            break;
         // Code 15 hands data to the owner's page action handler with the fixed action name event.
         case 15:
            ((InAppDisplay) this.owner).onPageAction(this.data, "event");
            break;
         case 16:
            ((AsyncTaskExecutor) ((AsyncTaskHolder) this.owner).executor).onPostExecute(this.data);
            break;
         case 17:
            this.drainQueue();
            break;
         // Code 18: blocking put into the dispatcher queue; if interrupted, the entry is dropped
         // and the thread's interrupt flag is restored so callers can still see it.
         case 18:
            try {
               ((CacheDispatcher) this.owner).queue.put((CacheEntry) this.data);
            } catch (InterruptedException interruptedException) {
               Thread.currentThread().interrupt();
            }
            break;
         case 19:
            // Code 19: waits for the pending result in data. Any failure is reported to the
            // dispatcher, with an ExecutionException unwrapped to its cause, and ends the case
            // without touching the trigger session.
            Dispatcher triggerDispatcher = (Dispatcher) this.owner;
            PendingResult call = (PendingResult) this.data;

            try {
               FileUtils.awaitResult(call);
            } catch (ExecutionException executionException) {
               triggerDispatcher.reportFailure(executionException.getCause());
               break;
            } catch (Throwable throwable) {
               triggerDispatcher.reportFailure(throwable);
               break;
            }

            // Reached only on success: the session is initialized, URI sources are flushed, the
            // state is set to 1 with ready false, the registration is logged and listeners are
            // notified.
            TriggerSession trigger = (TriggerSession) triggerDispatcher.secondary;
            trigger.ensureInit();
            triggerDispatcher.flushUriSources();
            trigger.ready = false;
            trigger.state = 1;
            Diagnostics diagnostics = ((MeasurementApp) trigger.app).diagnostics;
            MeasurementApp.prepare(diagnostics);
            diagnostics.logger.log(((TriggerRegistration) triggerDispatcher.primary).uri, "Successfully registered trigger URI");
            trigger.notifyListeners();
            break;
         case 20:
            // Code 20: owner is the set of live references and data their queue; the loop runs
            // until the set is empty.
            Set referenceSet = (Set) this.owner;

            while (!referenceSet.isEmpty()) {
               try {
                  ReferenceQueue queue = (ReferenceQueue) this.data;
                  // remove() blocks until a reference is enqueued; a reference already gone from
                  // its registry is skipped, so each is cleared at most once, and an interrupt is
                  // swallowed while waiting continues.
                  CleanupRef reference = (CleanupRef) queue.remove();
                  if (reference.registry.remove(reference)) {
                     reference.clear();
                     // getClass() throws if the reference's owner is null.
                     reference.owner.getClass();
                  }
               } catch (InterruptedException interruptedException) {
               }
            }
            break;
         case 21:
            // Code 21: an MlKitException from the callable is passed on as is and other Exceptions
            // are wrapped in an internal-error MlKitException; an Error is not caught and leaves
            // the source incomplete.
            Callable callable = (Callable) this.data;
            TaskCompletionSource completionSource = (TaskCompletionSource) this.owner;

            Object result;
            try {
               result = callable.call();
            } catch (MlKitException mlKitException) {
               completionSource.setException(mlKitException);
               break;
            } catch (Exception exception) {
               completionSource.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", exception));
               break;
            }

            completionSource.setResult(result);
            break;
         case 22:
            this.finishScan();
            break;
         case 23:
            // Only one thread may run at a time; the running thread is cleared afterwards, also on failure.
            ToStringHelper holder = (ToStringHelper) this.data;
            // getAndSet stores the current thread and returns the previous one, so the check fails
            // when another thread was already recorded.
            boolean setResult = holder.runningThread.getAndSet(Thread.currentThread()) == null;
            Preconditions.checkState(setResult);

            try {
               ((Runnable) this.owner).run();
            } catch (Throwable throwable) {
               // Cleanup and runNext also run on failure; a second failure there is attached as
               // suppressed, so the original throwable is the one that propagates.
               try {
                  holder.runningThread.set(null);
                  holder.runNext();
               } catch (Throwable suppressed) {
                  throwable.addSuppressed(suppressed);
               }

               throw throwable;
            }
            // A normal return gets the same cleanup: the running thread is cleared, then the next
            // task starts.
            holder.runningThread.set(null);
            holder.runNext();
            break;
         case 24:
            // Code 24: the typeface in owner is applied only when the task's target callback is
            // set; a null target is ignored.
            TypefaceCallback task = ((ProductArrayTask) this.data).target;
            if (task != null) {
               task.apply((Typeface) this.owner);
            }
            break;
         // Code 25 passes owner to the consumer in data.
         case 25:
            ((ResultConsumer) this.data).accept(this.owner);
            break;
         // Codes 26 and 27 both launch sessions but swap roles: in 26 owner is the launcher, in 27
         // data is.
         case 26:
            ((SessionLauncher) this.owner).launch((SessionOptions) this.data);
            break;
         case 27:
            ((SessionLauncher) this.data).launch((SessionDescriptor) this.owner);
            break;
         case 28:
            this.onServiceConnected();
            break;
         default:
            // Owner's what field is the request code and data the client. Under the client lock, a
            // request still pending with that code is removed, failed with a timeout and followed
            // by client cleanup; an already-answered request leaves nothing to do.
            MessengerClient client = (MessengerClient) this.data;
            int taskCode = ((MessengerRequest) this.owner).what;
            synchronized (client) {
               MessengerRequest request = (MessengerRequest) client.requests.get(taskCode);
               if (request != null) {
                  Log.w("MessengerIpcClient", "Timing out request: " + taskCode);
                  client.requests.remove(taskCode);
                  request.fail(new RequestTimeoutException("Timed out waiting for response", null));
                  client.cleanup();
               }
            }
      }
   }

   @Override
   public String toString() {
      // Only code 19 gets a custom form, the simple class name followed by an entry holding the
      // owner dispatcher; every other code uses the default from Object.
      switch (this.taskType) {
         case 19:
            ToStringHelper localHelper = AppUtils.getSimpleClassName(this);
            // The new holder is linked after the current tail and then becomes the tail, which
            // grows the helper's chain by one entry.
            ValueHolder nextHolder = new ValueHolder(21);
            ((ValueHolder) localHelper.tail).next = nextHolder;
            localHelper.tail = nextHolder;
            nextHolder.value = (Dispatcher) this.owner;
            return localHelper.toString();
         default:
            return super.toString();
      }
   }

   /**
    * Takes data before owner, the reverse of the first constructor; the boolean is not stored.
    */
   public TaskRunner(Object data, Object owner, int taskType, boolean unused) {
      this.taskType = taskType;
      this.data = data;
      this.owner = owner;
   }
}
