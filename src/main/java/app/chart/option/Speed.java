/*
 * Chart option with three constants, ordered SLOW, MEDIUM, FAST (ordinals 0 to 2).
 */
package app.chart.option;

public enum Speed {
    SLOW,
    MEDIUM,
    FAST
}
