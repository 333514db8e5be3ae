/*
 * Theme type with no state; toString returns the same fixed text.
 */
package style.theme;

public final class Theme {

  @Override public String toString() {
    return "Theme(createTimes=0 name=null, version=null, styleProviderManager=null, themeContext=null)";
  }
}
