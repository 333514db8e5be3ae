/*
 * Empty listener interface; declares no methods, so implementers owe nothing.
 */
package app.module.listener;

public interface ReservedListener {
}
