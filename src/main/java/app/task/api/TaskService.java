/*
 * Empty interface with no methods; the pool TaskManager implements it as its service type.
 */
package app.task.api;

public interface TaskService {
}
