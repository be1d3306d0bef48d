/*
 * Runs Runnables on daemon worker threads that start on demand and end after a minute without
 * work. dispatch puts a task on the calling worker's local queue or on a global CPU or blocking
 * queue, and signal then wakes a parked worker or starts a new one under the pool limit. Workers
 * take tasks from their own queue, then the global queues, then other workers' queues; with
 * nothing found they park briefly on the shared lock. blockingRunning raises the CPU worker limit
 * while blocking tasks run.
 */
package scheduler;

import app.beacon.BeaconLocalBroadcastProcessor;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Worker threads, each with its own WorkQueue. A task dispatched from a worker goes to that
 * worker's queue, any other to a global queue (CPU or blocking); idle workers take from the global
 * queues or steal from other workers' queues.
 */
public final class TaskScheduler {
    /**
     * Measured from the worker's start or from its last finished task; once this is exceeded, an
     * idle worker removes itself from workers and ends.
     */
    static final long IDLE_KEEP_ALIVE_MS = 60_000L;
    /**
     * Timed parks make a worker rescan the queues every 50 ms even when no signal reaches it.
     */
    static final long PARK_MS = 50L;

    public final int corePoolSize;
    public final int maxPoolSize;
    public final String schedulerName;
    final ConcurrentLinkedQueue<Task> globalCpuQueue = new ConcurrentLinkedQueue<>();
    final ConcurrentLinkedQueue<Task> globalBlockingQueue = new ConcurrentLinkedQueue<>();
    final CopyOnWriteArrayList<Worker> workers = new CopyOnWriteArrayList<>();
    final AtomicInteger blockingRunning = new AtomicInteger();
    private final Object lock = new Object();
    private int idle;
    private int created;

    public TaskScheduler(int corePoolSize, int maxPoolSize, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.schedulerName = schedulerName;
    }

    /** Bit 2 of mask defaults the context (CPU work), bit 4 defaults tailDispatch to false. */
    public static void dispatchDefault(TaskScheduler scheduler, Runnable block, int mask) {
        // tailDispatch is true unless the 4 bit is set, so mask 4 gives false and mask 2 gives
        // true.
        scheduler.dispatch(block, TaskContexts.nonBlockingContext, (mask & 4) == 0);
    }

    public void dispatch(Runnable block, BeaconLocalBroadcastProcessor taskContext, boolean tailDispatch) {
        // A Task passed in keeps its own context and submission time, and taskContext is ignored
        // for it.
        Task task = block instanceof Task ? (Task) block : new RunnableTask(block, System.nanoTime(), taskContext);
        boolean blocking = task.taskContext.state == 1;
        Worker current = currentWorker();
        // Whatever the worker's addLast returns, if not null, goes to the global queue for the
        // task's kind; from any other thread the task always goes to a global queue.
        Task rest = current != null ? current.queue.addLast(task) : task;
        if (rest != null) {
            (blocking ? globalBlockingQueue : globalCpuQueue).add(rest);
        }
        // A tail dispatch from a worker runs after the current task on the same worker.
        if (blocking || !(tailDispatch && current != null)) {
            // Only a tail dispatch of CPU work from a worker skips the signal; every other case
            // signals.
            signal(blocking);
        }
    }

    private Worker currentWorker() {
        Thread thread = Thread.currentThread();
        return thread instanceof Worker && ((Worker) thread).owner() == this ? (Worker) thread : null;
    }

    void signal(boolean blocking) {
        synchronized (lock) {
            // Waking one parked worker is preferred over starting a thread.
            if (idle > 0) {
                lock.notify();
                return;
            }
            // For example, corePoolSize 4 with 2 blocking tasks running allows 6 workers for CPU
            // work, while blocking work may grow the pool up to maxPoolSize.
            int limit = blocking ? maxPoolSize : corePoolSize + blockingRunning.get();
            if (workers.size() < limit) {
                Worker worker = new Worker(++created);
                workers.add(worker);
                worker.start();
            }
        }
    }

    final class Worker extends Thread {
        final WorkQueue queue = new WorkQueue();

        Worker(int index) {
            super(schedulerName + "-worker-" + index);
            setDaemon(true);
        }

        TaskScheduler owner() {
            return TaskScheduler.this;
        }

        @Override
        public void run() {
            long idleSince = System.currentTimeMillis();
            while (true) {
                Task task = findTask();
                if (task != null) {
                    execute(task);
                    idleSince = System.currentTimeMillis();
                    continue;
                }
                synchronized (lock) {
                    // Rechecked under the lock so that a task queued after findTask came back
                    // empty is not left waiting through a park.
                    if (!globalCpuQueue.isEmpty() || !globalBlockingQueue.isEmpty()) {
                        continue;
                    }
                    // Parks that end with no work do not reset idleSince, so they add up toward
                    // the keep-alive limit.
                    if (System.currentTimeMillis() - idleSince > IDLE_KEEP_ALIVE_MS) {
                        workers.remove(this);
                        return;
                    }
                    idle++;
                    try {
                        lock.wait(PARK_MS);
                    } catch (InterruptedException ignored) {
                    }
                    idle--;
                }
            }
        }

        private void execute(Task task) {
            boolean blocking = task.taskContext.state == 1;
            if (blocking) {
                // The finally block undoes this count even when the task throws.
                blockingRunning.incrementAndGet();
                // Another worker takes the CPU work this one leaves while it blocks.
                if (!globalCpuQueue.isEmpty()) {
                    signal(false);
                }
            }
            try {
                task.run();
            } catch (Throwable t) {
                // A throwing task goes to the thread's uncaught handler, and the worker then keeps
                // looping.
                getUncaughtExceptionHandler().uncaughtException(this, t);
            } finally {
                if (blocking) {
                    blockingRunning.decrementAndGet();
                }
            }
        }

        private Task findTask() {
            Task task = queue.removeFirst();
            if (task == null) task = globalCpuQueue.poll();
            if (task == null) task = globalBlockingQueue.poll();
            return task != null ? task : steal();
        }

        private Task steal() {
            for (Worker other : workers) {
                if (other == this) continue;
                WorkQueue q = other.queue;
                // Read once, so the scan stops at the slots that were filled when it began; the
                // first task stolen ends the whole search.
                int end = WorkQueue.producerIndexUpdater.get(q);
                for (int i = WorkQueue.consumerIndexUpdater.get(q); i != end; i++) {
                    Task task = q.stealAt(i, false);
                    if (task == null) task = q.stealAt(i, true);
                    if (task != null) return task;
                }
            }
            return null;
        }
    }
}
