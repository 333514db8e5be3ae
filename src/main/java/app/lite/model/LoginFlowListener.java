/*
 * Lifecycle callbacks for a login flow: setup, readiness and teardown.
 */
package app.lite.model;

public interface LoginFlowListener
{
    void onInit();

    void onReady();

    void onDestroy();
}
