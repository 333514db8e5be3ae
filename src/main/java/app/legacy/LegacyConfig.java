/*
 * Holds two deprecated global values: a name that defaults to empty and a token that defaults to
 * null.
 */
package app.legacy;

public final class LegacyConfig
{
    @Deprecated
    public static String name = "";

    @Deprecated
    public static String token = null;
}
