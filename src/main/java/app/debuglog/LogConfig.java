package app.debuglog;

/**
 * Configuration holder with no members.
 */
public class LogConfig {

}
