/*
 * Exposes one shared static array of five fixed integer values.
 */
package app.download.webview;

public final class AttrIds {
	public static final int attrIds[] = new int[] { 2130968925, 2130968926, 2130968927, 2130968928, 2130968929 };
}
