/*
 * Runnable that stores its name under its key in the registry's name table, replacing any name
 * already held there.
 */
package app.task;

public final class SetNameTask implements Runnable {
    public final int key;
    public final String name;

    public SetNameTask(int key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public void run() {
        TaskRegistry.names.put(key, name);
    }
}
