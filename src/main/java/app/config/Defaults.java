/*
 * Mutable static retry default shared across the whole program.
 */
package app.config;

public class Defaults {
    public static int maxRetries = 5;
}
