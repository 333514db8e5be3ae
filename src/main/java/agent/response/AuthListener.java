/*
 * Marker interface with no methods; LoginPresenter implements it.
 */
package agent.response;

public interface AuthListener {
}
