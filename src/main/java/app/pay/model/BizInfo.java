/*
 * Two string fields, bizId and bizPlugin, that start as empty strings rather than null.
 */
package app.pay.model;

public class BizInfo {
    public String bizId = "";
    public String bizPlugin = "";
}
