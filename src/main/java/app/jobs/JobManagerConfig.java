/*
 * Pool sizes, keep-alive seconds, retry limit and scheduler for one manager; debugEnabled is
 * static and process-wide.
 */
package app.jobs;

public class JobManagerConfig {


    public static boolean debugEnabled;

    public int maxPoolSize = 5;
    public int corePoolSize = 0;
    public int keepAliveSeconds = 15;
    public int retryLimit = 3;


    public JobScheduler scheduler;

}
