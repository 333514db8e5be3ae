/*
 * Deprecated empty marker interface with no members; LegacyBase implements it.
 */
package app.ipc.legacy;

@Deprecated
public interface LegacyMarker {

}
