/*
 * Serializable holder of two priority ints and an enabled flag; toString prints both priorities
 * but leaves out enabled.
 */
package app.download.model;

import java.io.Serializable;

public class ScheduleBean implements Serializable {
    public int priority;
    public int groupPriority;
    public boolean enabled;

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "prority=" + priority +
                ", groupPriority=" + groupPriority +
                '}';
    }
}
