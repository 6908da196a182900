/*
 * Runs PriorityFutureTasks on a fixed number of threads. Waiting tasks sit in a priority queue
 * ordered by PriorityComparator, so the most recently submitted waiting task starts next, not the
 * oldest.
 */
package com.quametro.clothio.imaging;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor {
    private BlockingQueue<Runnable> queue;
    private ThreadPoolExecutor executor;

    public PriorityExecutor(int threads) {
        // The capacity of 64 is only the initial size; a PriorityBlockingQueue grows, so
        // submitting never fails because the queue is full.
        queue = new PriorityBlockingQueue<Runnable>(64,
                new PriorityComparator(this));
        // The core and maximum sizes are equal, so the pool keeps exactly the given number of
        // threads and the keep-alive of 0 has no effect on them.
        executor = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.SECONDS, queue);
    }

    public Future<?> submit(PriorityFutureTask task) {
        // execute queues the task itself, so the comparator sees a PriorityFutureTask.
        executor.execute(task);
        return task;
    }
}
