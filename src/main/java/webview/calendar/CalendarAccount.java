/*
 * Plain mutable data holder describing a calendar account, with public fields and no behavior.
 */
package webview.calendar;

public class CalendarAccount {
    public int type;
    public String id;
    public String name;
    public String email;
    public String avatar;
}
