/*
 * Tags each task with a number from a static counter that rises with every task created.
 * compareSequence returns -1 when this task is newer, so the higher number sorts first; for
 * example task 7 against task 3 gives -1. It never returns 0.
 */
package com.quametro.clothio.imaging;

import java.util.concurrent.FutureTask;

public class PriorityFutureTask extends FutureTask<Object> implements Comparable {
    private static long sequenceCounter = 0;
    private final long sequence;

    public PriorityFutureTask(Runnable task) {
        // The result passed here is a fresh Object, which get() hands back once the wrapped
        // runnable has run.
        super(task, new Object());
        sequence = sequenceCounter++;
    }

    public int compareSequence(PriorityFutureTask object) {
        return sequence > object.getSequence() ? -1 : 1;
    }

    public long getSequence() {
        return sequence;
    }

    public int compareTo(Object object) {
        return compareSequence((PriorityFutureTask) object);
    }
}
