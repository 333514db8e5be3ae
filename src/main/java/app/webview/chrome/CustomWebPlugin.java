/*
 * LegacyJsHandlerRegistry subclass; PluginRegistry records its subclasses by page id.
 */
package app.webview.chrome;

import app.web.timing.LegacyJsHandlerRegistry;

public class CustomWebPlugin extends LegacyJsHandlerRegistry {
}
