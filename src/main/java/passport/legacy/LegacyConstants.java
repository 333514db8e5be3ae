/*
 * Holds a single deprecated string constant, tagValue, set to "a".
 */
package passport.legacy;

@Deprecated
public class LegacyConstants {
    public final static String tagValue = "a";
}
