package app.task.config;

/**
 * The task manager's settings, created on first use by TaskManager.getConfig().
 */
public class TaskConfig {
}
