/*
 * Interface for container state and title notifications, each of which passes the source
 * container.
 */
package app.webview.chrome;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

public interface ContainerEventListener {

    void onStateChanged(QYWebContainer container, int state);

    void onTitleChanged(QYWebContainer container, String title);

}
