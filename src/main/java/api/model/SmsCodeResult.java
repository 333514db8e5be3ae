/*
 * Carries the response's code and SMS key filled in by SmsCodeParser, both empty by default.
 */
package api.model;

import app.data.parse.JsonResultBase;

/**
 * 短信验证码接参数类
 */
public class SmsCodeResult extends JsonResultBase {
    public String code = "";
    public String smsKey = "";
}
