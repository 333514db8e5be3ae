/*
 * Orders jobs by ascending order field and calls the fallback comparator only on ties; orders 3
 * and 5, for example, give -1 without calling it.
 */
package app.jobs;

import java.util.Comparator;

public class JobComparator implements Comparator {
    public final Comparator<Job> fallback;

    public JobComparator(Comparator<Job> jobComparator) {
        this.fallback = jobComparator;
    }

    @Override public int compare(Object o1, Object o2) {
        Job first = (Job) o1;
        Job second = (Job) o2;
        long firstOrder = first.order;
        long secondOrder = second.order;
        int order = firstOrder < secondOrder ? -1 : (firstOrder > secondOrder ? 1 : fallback.compare(first, second));
        return order;
    }
}
