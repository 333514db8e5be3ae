/*
 * Two-step lifecycle that each turbo mode implements: init, then disconnect.
 */
package app.turbo.mode;

public interface Turbo {
    void init();

    void disconnect();
}
