/*
 * Value object for one calendar event that is filled through its constructor and turned into
 * readable text by toString.
 */
package webview.calendar;

public class CalendarEvent {
    public long startTime;
    public long endTime;
    public long alertTime;
    public String allDay;
    public String title;
    public String description;

    /**
     * The argument order differs from the field order: allDay comes first.
     */
    public CalendarEvent(String allDay, long startTime, long endTime, long alertTime, String title, String description) {
        this.allDay = allDay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.alertTime = alertTime;
        this.title = title;
        this.description = description;
    }

    /**
     * Labels use full-width colon and comma characters, and values print as stored, so a null
     * title appears as "null".
     */
    @Override
    public String toString() {
        return "allDay：" + allDay +
                "，title：" + title +
                "，description：" + description +
                "，startTime：" + startTime +
                "，endTime：" + endTime +
                "，alertTime：" + alertTime;
    }
}
