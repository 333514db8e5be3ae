/*
 * Empty marker type; WebViewOptimizeConfig implements it and WebDependentDelegate holds one in
 * webDelegate.
 */
package app.webview.download;

public interface WebDelegate {
}
