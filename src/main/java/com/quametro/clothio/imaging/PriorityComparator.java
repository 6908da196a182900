/*
 * Orders the queue inside PriorityExecutor. When both runnables are PriorityFutureTasks, the newer
 * one sorts first; any other pair counts as equal.
 */
package com.quametro.clothio.imaging;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    final PriorityExecutor executor;

    PriorityComparator(PriorityExecutor executor) {
        this.executor = executor;
    }

    public int compareTasks(Runnable r1, Runnable r2) {
        if (r1 instanceof PriorityFutureTask && r2 instanceof PriorityFutureTask) {
            PriorityFutureTask f1 = (PriorityFutureTask) r1;
            PriorityFutureTask f2 = (PriorityFutureTask) r2;

            return f1.compareSequence(f2);
        }

        return 0;
    }

    public int compare(Object x, Object y) {
        return compareTasks((Runnable) x, (Runnable) y);
    }
}
