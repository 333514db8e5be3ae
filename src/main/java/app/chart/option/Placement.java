/*
 * Chart option with two constants, TOP at ordinal 0 and BOTTOM.
 */
package app.chart.option;

public enum Placement {
    TOP, BOTTOM
}
