/*
 * Plain holder for an environment check result, with a toString that prints every field for
 * logging.
 */
package app.passport.model;

/**
 * 环境检测结果
 */
public class CheckEnvResult {
    /** 结果码 */
    public String code;
    /** 消息 */
    public String msg;
    /** 安全级别 */
    public int level;
    /** 安全页面 */
    public int securePage;
    /** 认证类型 */
    public int authType;
    /** Token */
    public String token;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CheckEnvResult{");
        sb.append("code='").append(code).append('\'');
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", level=").append(level);
        // The labels use snake_case (secure_page, auth_type) rather than the field names, and the
        // sessionId entry has no backing field, so it always prints sessionId='null'.
        sb.append(", secure_page=").append(securePage);
        sb.append(", auth_type=").append(authType);
        sb.append(", token='").append(token).append('\'');
        sb.append(", sessionId='").append((String) null).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
