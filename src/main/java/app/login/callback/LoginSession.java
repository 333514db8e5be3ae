package app.login.callback;

/**
 * Has no members; the handlers accept it in their constructors but keep no reference to it.
 */
public class LoginSession {
}
