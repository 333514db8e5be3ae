/*
 * Runnable wrapper whose only work is the manager's removeCookies call.
 */
package passport.login;

public class RefreshTask implements Runnable {

    public final LoginManager manager;

    public RefreshTask(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.removeCookies();
    }

}
