/*
 * Plain mutable data holder describing a calendar contact, with no behavior.
 */
package webview.calendar;

public class CalendarContact {
    public String name;
    public String phone;
    public String email;
    public String avatar;
}
