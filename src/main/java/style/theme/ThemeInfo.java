/*
 * Empty final class used as the value type of ThemeRegistry entries.
 */
package style.theme;

public final class ThemeInfo {

}
