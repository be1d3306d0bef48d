/*
 * Bounded task queue on a 128-slot ring built on atomics rather than locks. addLast appends at the
 * producer index, removeFirst claims from the consumer index by compare-and-set, and stealAt takes
 * one chosen slot. Indexes only grow and are mapped to slots with the 0x7f mask. Whoever takes a
 * task clears its slot to null, and addLast waits for that clearing before reusing the slot. A
 * separate counter tracks queued tasks whose context is in state 1.
 */
package scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

// Ring buffer of 128 task slots.
public final class WorkQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater
            = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater
            = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater
            = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
    // for blocking tasks only
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater
            = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");

    public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);

    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    private volatile int consumerIndex;
    // for blocking tasks only
    private volatile int blockingTasksInBuffer;

    // Returns the task back when the buffer is full, null once it is queued.
    public final Task addLast(final Task task) {
        // The subtraction stays correct across int overflow. A gap of 127 counts as full, so at
        // most 127 of the 128 slots hold tasks.
        if (producerIndexUpdater.get(this)
                - consumerIndexUpdater.get(this) == 127) {
            return task;
        }

        if (task.taskContext.state == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }

        // Masking keeps the low seven bits, so producer index 130 lands in slot 2. Because 2^32 is
        // a multiple of 128, the mapping stays continuous when the index wraps.
        final int index = producerIndexUpdater.get(this) & 0x7f;

        final AtomicReferenceArray buffer = this.buffer;
        // A consumer may already have advanced past this slot without clearing it yet. Yielding
        // until the slot is null keeps a pending task from being overwritten.
        while (buffer.get(index) != null) {
            java.lang.Thread.yield();
        }

        // The slot is filled before the index is published, so a reader that sees the new producer
        // index also finds the task.
        buffer.lazySet(index, task);
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    public final Task removeFirst() {
        for (;;) {
            int currentConsumerIndex;
            if ((currentConsumerIndex = consumerIndexUpdater.get(this))
                    - producerIndexUpdater.get(this) == 0) {
                return null;
            }

            final int index = currentConsumerIndex & 0x7f;
            if (consumerIndexUpdater.compareAndSet(this, currentConsumerIndex, currentConsumerIndex + 1)) {
                final Task task = (Task) buffer.getAndSet(index, null);
                // A null slot means stealAt already took this task, so the loop moves on to the
                // next index.
                if (task == null) continue;
                if (task.taskContext.state == 1) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return task;
            }
        }
    }

    // Takes the task at the index only if its blocking mode matches consumeBlocking.
    public final Task stealAt(int producerIndex, final boolean consumeBlocking) {
        final int index = producerIndex & 0x7f;
        final AtomicReferenceArray buffer = this.buffer;
        final Task task = (Task) buffer.get(index);

        // Returns null without touching the slot when it is empty or holds the other kind of task,
        // for example a blocking task when consumeBlocking is false.
        if (task == null
                || ((task.taskContext.state == 1) != consumeBlocking)) {
            return null;
        }

        do {
            if (buffer.compareAndSet(index, task, null)) {
                if (consumeBlocking) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return task;
            }
        } while (buffer.get(index) == task);

        return null;
    }
}
