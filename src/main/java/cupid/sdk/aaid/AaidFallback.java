/*
 * Empty type that AaidServiceConnection's constructor accepts as its argument.
 */
package cupid.sdk.aaid;

public class AaidFallback {}
