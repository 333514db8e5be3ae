/*
 * Runs the first-run refresh while holding the AuthChecker class lock, so concurrent starts take
 * turns. When firstInit is already false it only logs and returns.
 */
package app.authcheck;

import app.authcheck.PassportHelper;

public final class FirstInitTask implements Runnable {

    @Override
    public void run() {
        synchronized (AuthChecker.class) {
            if (!AuthChecker.firstInit) {
                AuthChecker.firstInit = false;
                PassportHelper.logPassport("AuthChecker-->", "initPassportFirstLogic is not first ,so return");
                return;
            }

            AuthChecker.refreshSelfInfo(true);
        }
    }
}
