package zalvofen.session;

/**
 * The sister-app login request this app is serving: who asked (package, entry activity, agent
 * type, protocol version), the request id that also keys the token's encryption, and whether the
 * asker wants the authorisation page first. Filled by ZalvofenLoginHandler.checkIntent, read when
 * the token is sent back.
 */
public class LoginUISession {
    public int version;
    public String packageName;
    public long requestId;
    public String entry;
    public String agentType;
    public boolean needCheckAuth;

    @Override
    public String toString() {
        return "LoginUISession{version=" + version + ", packageName='" + packageName + "', requestId=" + requestId
                + ", entry='" + entry + "', agentType='" + agentType + "', needCheckAuth=" + needCheckAuth + '}';
    }

    public static class Holder {
        public static final LoginUISession INSTANCE = new LoginUISession();
    }
}
