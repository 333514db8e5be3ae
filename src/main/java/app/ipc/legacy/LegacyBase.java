/*
 * Empty deprecated class implementing LegacyMarker, carrying no state or behaviour.
 */
package app.ipc.legacy;

@Deprecated
public class LegacyBase implements LegacyMarker {
}
