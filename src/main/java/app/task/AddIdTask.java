/*
 * Runnable that appends its value to the id list of the registry bucket for its key, creating and
 * storing an empty bucket the first time that key is seen.
 */
package app.task;

public final class AddIdTask implements Runnable {
    public final int key;
    public final int value;

    public AddIdTask(int key, int value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        TaskRegistry.TaskBucket bucket = TaskRegistry.groups.get(key);
        if (bucket == null) {
            bucket = new TaskRegistry.TaskBucket();
            TaskRegistry.groups.put(key, bucket);
        }
        bucket.ids.add(this.value);
    }
}
