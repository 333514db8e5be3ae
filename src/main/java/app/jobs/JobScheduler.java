/*
 * Contract for picking the next runnable job, counting ready and pending jobs, and tracking
 * insertion, removal and completion.
 */
package app.jobs;

import java.util.Collection;

public interface JobScheduler {

    Long nextWakeTime(boolean hasNetwork);

    void finish(Job job);

    int countReady(boolean hasNetwork, Collection<String> tags);

    Job findById(long id);

    Job nextJob(boolean hasNetwork, Collection<String> tags);

    long insert(Job job);

    long remove(Job job);

    int pendingCount();



}
