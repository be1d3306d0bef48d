/*
 * Tests of the scheduler's work queue and dispatchers. The first test drives WorkQueue directly:
 * what addLast accepts, what stealAt and removeFirst hand back, and how the blocking-task counter
 * follows them. The second test checks that the blocking dispatcher, the default dispatcher and
 * dispatchYield all run their tasks on threads named DefaultDispatcher-worker-.
 */
package scheduler;

import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import static org.junit.Assert.*;

/** Work queue add, poll, steal and blocking counts; default, scheduler and blocking dispatch. */
public class WorkQueueTest {
    @Test
    public void addPollStealAndBlockingCounts() {
        WorkQueue queue = new WorkQueue();
        Task cpu = new RunnableTask(() -> { }, 1, TaskContexts.nonBlockingContext);
        Task io = new RunnableTask(() -> { }, 2, TaskContexts.blockingContext);
        // A null result means the queue accepted the task.
        assertNull(queue.addLast(cpu));
        assertNull(queue.addLast(io));
        assertNull(queue.addLast(cpu));
        // Only the blocking-context task is counted.
        assertEquals(1, WorkQueue.blockingTasksInBufferUpdater.get(queue));
        // With false, nothing is stolen here even though the queue holds tasks; with true, the one
        // blocking task comes out and the counter drops back to 0.
        assertNull(queue.stealAt(1, false));
        assertSame(io, queue.stealAt(1, true));
        assertNull(queue.stealAt(1, true));
        assertEquals(0, WorkQueue.blockingTasksInBufferUpdater.get(queue));
        assertSame(cpu, queue.removeFirst());
        assertSame(cpu, queue.removeFirst());
        assertNull(queue.removeFirst());
        // After the queue is emptied, 127 adds are accepted; the 128th is refused and handed back
        // to the caller.
        for (int i = 0; i < 127; i++) assertNull(queue.addLast(cpu));
        assertSame(io, queue.addLast(io));
    }

    @Test
    public void dispatchersRunOnSchedulerWorkers() throws Exception {
        List<String> threads = new CopyOnWriteArrayList<>();
        CountDownLatch cpuDone = new CountDownLatch(1);
        // One count for each of the three dispatch routes.
        CountDownLatch all = new CountDownLatch(3);
        Runnable record = () -> {
            threads.add(Thread.currentThread().getName());
            cpuDone.countDown();
            all.countDown();
        };
        // The blocking task waits until a CPU task has run, so both kinds run at once; if the
        // five-second wait times out it records nothing, and the assertion on all then fails.
        BlockingDispatcher.INSTANCE.dispatch(null, () -> {
            try {
                if (cpuDone.await(5, TimeUnit.SECONDS)) record.run();
            } catch (InterruptedException ignored) {
            }
        });
        DefaultSchedulerHolder.dispatcher.dispatch(null, record);
        new DefaultDispatcher().dispatchYield(null, record);
        assertTrue(all.await(10, TimeUnit.SECONDS));
        for (String name : threads) assertTrue(name, name.startsWith("DefaultDispatcher-worker-"));
    }
}
