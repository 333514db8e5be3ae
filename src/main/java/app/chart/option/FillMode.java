/*
 * Chart option with two constants, OUTLINE at ordinal 0 and FILL.
 */
package app.chart.option;

public enum FillMode {
    OUTLINE,
    FILL
}
