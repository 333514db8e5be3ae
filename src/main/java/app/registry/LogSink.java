/*
 * Empty class; LogRegistry keeps a shared instance in its sink field.
 */
package app.registry;

public class LogSink {
}
