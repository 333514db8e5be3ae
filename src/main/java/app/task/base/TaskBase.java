/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package app.task.base;

public class TaskBase {
}
