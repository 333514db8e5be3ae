/*
 * Plain holder filled by PayRegisterHandler.parseRegisterParams from register JSON text.
 */
package app.pay.register;

public class RegisterParams {
    public String bizId;
    public String bizPlugin;
    public String bizSubId;
    public String bizParams;
}
