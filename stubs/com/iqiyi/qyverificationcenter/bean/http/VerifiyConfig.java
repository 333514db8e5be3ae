/*
 * Stand-in for the verification-center (captcha) SDK's request settings, which no registry
 * serves: what the passport code sets before asking for a slider/captcha check.
 */
package com.iqiyi.qyverificationcenter.bean.http;

public class VerifiyConfig {
    public String dfp, token, captchaType, scene;
    public boolean darkMode;
    public int callType;

    public static class Bulider {
        private final VerifiyConfig config = new VerifiyConfig();

        public Bulider setDfp(String dfp) { config.dfp = dfp; return this; }
        public Bulider setToken(String token) { config.token = token; return this; }
        public Bulider setDarkMode(boolean darkMode) { config.darkMode = darkMode; return this; }
        public Bulider setCallType(int callType) { config.callType = callType; return this; }
        public Bulider setCaptchaType(String captchaType) { config.captchaType = captchaType; return this; }
        public Bulider setScene(String scene) { config.scene = scene; return this; }
        public VerifiyConfig createVerifiyConfig() { return config; }
    }
}
