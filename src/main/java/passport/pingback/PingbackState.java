/*
 * Holds one shared record of the current login or verify flow, which PassportStatistics fills and
 * reads through the static instance. biz, bType, event and the last error code and info are plain
 * strings. The rpage, purl, error code and error info are each appended to a buffer with a "_"
 * after every entry. The getters return those buffers, and reset empties everything.
 */
package passport.pingback;

import app.util5.StringUtils;

public class PingbackState {
    public StringBuilder rpageBuffer = new StringBuilder();
    public StringBuilder purlBuffer = new StringBuilder();
    public String bType;
    public StringBuilder errorCodeBuffer = new StringBuilder();
    public String errorCode = "";
    public String biz;
    public String event;
    public StringBuilder errorInfoBuffer = new StringBuilder();
    public String errorInfo = "";
    public final static PingbackState instance = new PingbackState();

    /**
     * The strings are set to "" rather than null, so isEmpty checks treat a reset record as having
     * no flow.
     */
    public void reset() {
        this.biz = "";
        this.bType = "";
        this.event = "";
        this.errorCode = "";
        this.errorInfo = "";
        this.rpageBuffer.setLength(0);
        this.purlBuffer.setLength(0);
        this.errorCodeBuffer.setLength(0);
        this.errorInfoBuffer.setLength(0);
    }

    /**
     * Starts the record of one request: the store is emptied, then tagged with the flow's biz (when
     * one is given) and the request's event, as LoginManager.sendSmsCode tags its own.
     */
    public void beginRequest(String biz, String event) {
        reset();
        if (!StringUtils.isEmpty(biz)) {
            this.biz = biz;
        }
        this.event = event;
    }

    /**
     * errorCode keeps only the latest value, while the buffer keeps them all. For example,
     * recording "A1" and then "B2" leaves errorCode "B2" and getErrorCode "A1_B2_".
     */
    public void setErrorCode(String errorCode, String errorInfo, String purl) {
        this.errorCode = errorCode;
        // The length is checked before appending, so a buffer at 99 characters still accepts one
        // more entry and can grow past 100.
        if (this.errorCodeBuffer != null && this.errorCodeBuffer.length() < 100) {
            this.errorCodeBuffer.append(errorCode).append("_");
        }
        setErrorInfo(errorInfo);
        if (this.purlBuffer != null && this.purlBuffer.length() < 100) {
            this.purlBuffer.append(purl).append("_");
        }
    }

    /**
     * Each getter returns the buffer text including its trailing "_", or "" after a reset.
     */
    public String getErrorCode() {
        return String.valueOf(this.errorCodeBuffer);
    }

    public String getErrorInfo() {
        return String.valueOf(this.errorInfoBuffer);
    }

    public String getPurl() {
        return String.valueOf(this.purlBuffer);
    }

    public String getRpage() {
        return String.valueOf(this.rpageBuffer);
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
        // A null errorInfo is appended as "null_" by StringBuilder.
        if (this.errorInfoBuffer != null && this.errorInfoBuffer.length() < 100) {
            this.errorInfoBuffer.append(errorInfo).append("_");
        }
    }

    public void setRpage(String rpage) {
        // The rpage buffer uses the same cap of fewer than 100 characters before an append.
        if (this.rpageBuffer != null && this.rpageBuffer.length() < 100) {
            this.rpageBuffer.append(rpage).append("_");
        }
    }
}
