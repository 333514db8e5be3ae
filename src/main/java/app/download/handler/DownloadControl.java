/*
 * Contract with a start and a stop call for a download component.
 */
package app.download.handler;

public interface DownloadControl {

    void start();
    void stop();
}
