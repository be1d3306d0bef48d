package scheduler;

import app.beacon.BeaconLocalBroadcastProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.*;

/** X6: work queue add, poll, steal and blocking counts; default, scheduler and blocking dispatch. */
public class WorkQueueTest {
    private static Task2 task(BeaconLocalBroadcastProcessor context) {
        return new RunnableTask(() -> { }, System.nanoTime(), context);
    }

    private static int blocking(WorkQueue queue) {
        return WorkQueue.blockingTasksInBufferUpdater.get(queue);
    }

    @Test
    public void addPollStealAndBlockingCounts() {
        WorkQueue queue = new WorkQueue();
        Task2 cpu = task(TaskContexts.nonBlockingContext);
        Task2 io = task(TaskContexts.blockingContext);
        Task2 last = task(TaskContexts.nonBlockingContext);
        assertNull(queue.addLast(cpu));
        assertNull(queue.addLast(io));
        assertNull(queue.addLast(last));
        assertEquals(1, blocking(queue));
        assertNull(queue.stealAt(1, false));
        assertSame(io, queue.stealAt(1, true));
        assertEquals(0, blocking(queue));
        assertNull(queue.stealAt(1, true));
        assertSame(cpu, queue.removeFirst());
        assertSame(last, queue.removeFirst());
        assertNull(queue.removeFirst());

        for (int i = 0; i < 127; i++) assertNull(queue.addLast(cpu));
        assertSame(io, queue.addLast(io));
        assertEquals(0, blocking(queue));

        WorkQueue other = new WorkQueue();
        other.addLast(io);
        assertSame(io, other.removeFirst());
        assertEquals(0, blocking(other));
    }

    @Test
    public void dispatchersRunOnSchedulerWorkers() throws Exception {
        List<String> threads = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch cpuDone = new CountDownLatch(1);
        CountDownLatch all = new CountDownLatch(3);
        BlockingDispatcher.INSTANCE.dispatch(null, () -> {
            try {
                if (cpuDone.await(5, TimeUnit.SECONDS)) threads.add(Thread.currentThread().getName());
            } catch (InterruptedException ignored) {
            }
            all.countDown();
        });
        DefaultSchedulerHolder.dispatcher.dispatch(null, () -> {
            threads.add(Thread.currentThread().getName());
            cpuDone.countDown();
            all.countDown();
        });
        new DefaultDispatcher().dispatchYield(null, () -> {
            threads.add(Thread.currentThread().getName());
            all.countDown();
        });
        assertTrue(all.await(10, TimeUnit.SECONDS));
        assertEquals(3, threads.size());
        for (String name : threads) assertTrue(name, name.startsWith("DefaultDispatcher-worker-"));
    }
}
