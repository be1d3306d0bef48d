// Stand-in for WorkManager (WorkManagerImpl): keeps enqueued unique work, runs due work when asked.
// Constraints are taken as met (the host stands in for the device's network and power state).
package androidx.work.impl;

import android.content.Context;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WorkManagerImpl {
    private static WorkManagerImpl instance;

    /** One enqueued request. */
    public static final class Item {
        public final String name;
        public final OneTimeWorkRequest request;
        public final long dueAt;
        public Object result;

        Item(String name, OneTimeWorkRequest request, long dueAt) {
            this.name = name;
            this.request = request;
            this.dueAt = dueAt;
        }
    }

    private final Context context;
    public final Map<String, List<Item>> pending = new LinkedHashMap<>();
    public final List<Item> finished = new ArrayList<>();

    private WorkManagerImpl(Context context) {
        this.context = context;
    }

    public static synchronized WorkManagerImpl getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (each Robolectric test has its own) gets a fresh manager.
        if (instance == null || instance.context != app) instance = new WorkManagerImpl(app);
        return instance;
    }

    public synchronized void enqueueUnique(String name, ExistingWorkPolicy policy, List<? extends OneTimeWorkRequest> requests) {
        List<Item> existing = pending.get(name);
        // APPEND and APPEND_OR_REPLACE both just add items here, with no dependency on existing
        // work, while WorkManager runs appended work after the existing chain.
        if (existing != null && !existing.isEmpty()) {
            if (policy == ExistingWorkPolicy.KEEP) return;
            if (policy == ExistingWorkPolicy.REPLACE) existing.clear();
        } else {
            existing = new ArrayList<>();
            pending.put(name, existing);
        }
        long now = System.currentTimeMillis();
        for (OneTimeWorkRequest request : requests) existing.add(new Item(name, request, now + request.workSpec.initialDelay));
    }

    /** Runs, in order, every item due at {@code now}; returns how many ran. */
    public int runDue(long now) {
        List<Item> due = new ArrayList<>();
        synchronized (this) {
            for (List<Item> items : pending.values()) {
                for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
                    Item item = it.next();
                    if (item.dueAt <= now) {
                        due.add(item);
                        it.remove();
                    }
                }
            }
        }
        for (Item item : due) {
            try {
                // Each worker runs on the calling thread through a direct executor only when
                // runDue is called, and a thrown failure is stored as the item's result.
                Worker worker = (Worker) Class.forName(item.request.workSpec.workerClassName)
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(item.request.id, Runnable::run));
                item.result = worker.startWork().get();
            } catch (java.util.concurrent.ExecutionException e) {
                item.result = e.getCause();
            } catch (Throwable t) {
                item.result = t;
            }
            synchronized (this) {
                finished.add(item);
            }
        }
        return due.size();
    }

    public int runDue() {
        return runDue(System.currentTimeMillis());
    }
}
