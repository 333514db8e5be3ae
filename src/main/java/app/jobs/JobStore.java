/*
 * Contract for a job collection that can be polled by tags, searched by id and asked for usage.
 */
package app.jobs;

import java.util.Collection;

public interface JobStore {
    boolean contains(Job job);

    Job pollJob(Collection<String> tags);

    int size();

    boolean removeJob(Job job);

    boolean insertJob(Job job);

    Job findJobById(long id);

    Usage usageSince(long time, Collection<String> tags);

    Usage usageOf(Collection<String> tags);
}
