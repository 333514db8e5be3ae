/*
 * Holds the current page name as shared mutable static state, initially empty.
 */
package app.display.stats;

public final class ReportConstants {
    public static String currentPage = "";
}
