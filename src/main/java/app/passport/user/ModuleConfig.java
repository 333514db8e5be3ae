/*
 * Class whose only constructor takes an int and stores nothing.
 */
package app.passport.user;

public class ModuleConfig {

    public ModuleConfig(int x) {
    }
}
