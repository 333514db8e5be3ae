/*
 * Holds one shared ThemeColors instance, created when the class loads; callers read or replace its
 * public colors field.
 */
package d.a.k.theme;

public class ThemeHolder {
    public static final ThemeHolder INSTANCE = new ThemeHolder();
    public ThemeColors colors = new ThemeColors();
}
