package app.jobs;

import java.util.Comparator;

public class JobComparator implements Comparator {
    public final Comparator<Job> fallback;

    public JobComparator(Comparator<Job> jobComparator) {
        this.fallback = jobComparator;
    }

    @Override public int compare(Object o1, Object o2) {
        Job j1 = (Job) o1;
        Job j2 = (Job) o2;
        long i1 = j1.order;
        long i2 = j2.order;
        // Lower order runs first, e.g. orders 2 and 5 give -1; equal orders fall through to the
        // wrapped comparator.
        int order = i1 < i2 ? -1 : (i1 > i2 ? 1 : fallback.compare(j1, j2));
        return order;
    }
}
