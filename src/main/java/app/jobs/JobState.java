/*
 * Lists the lifecycle states a job can be reported in.
 */
package app.jobs;

public enum JobState {
    WAITING_NOT_READY,
    WAITING_READY,
    RUNNING,
    UNKNOWN
}
