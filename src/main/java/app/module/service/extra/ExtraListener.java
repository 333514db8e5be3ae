/*
 * Empty listener interface with no declared methods to implement at all.
 */
package app.module.service.extra;

public interface ExtraListener {
}
