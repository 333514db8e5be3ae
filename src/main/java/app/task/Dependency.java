package app.task;

/**
 * What a task waits for: the ids of the tasks (or events) that must have finished first.
 */
public class Dependency {
    public final int type;
    public final int[] ids;

    public Dependency(int type, int[] ids) {
        this.type = type;
        this.ids = ids;
    }
}
