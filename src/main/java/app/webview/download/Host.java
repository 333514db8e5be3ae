/*
 * Empty marker type; WebDependentDelegate keeps one in its host field.
 */
package app.webview.download;

public interface Host {
}
