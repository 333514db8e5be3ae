/*
 * Contract for a unit of work that is run by calling execute, with no input and no result.
 */
package passport.login;

public interface Task {
    void execute();
}
