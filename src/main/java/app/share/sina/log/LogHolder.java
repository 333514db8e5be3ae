/*
 * Declares an empty class; LogUtil keeps one instance in a static field.
 */
package app.share.sina.log;

public class LogHolder
{
}
