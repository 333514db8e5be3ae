/*
 * Serializable class with no fields, whose toString always prints zero for both priorities.
 */
package app.download.model;

import java.io.Serializable;

public class DefaultScheduleBean implements Serializable {
    @Override
    public String toString() {
        return "ScheduleBean{" +
                "prority=" + 0 +
                ", groupPriority=" + 0 +
                '}';
    }
}
