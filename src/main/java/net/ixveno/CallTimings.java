package net.ixveno;

/**
 * Phase timings of one HTTP call, in SystemClock.elapsedRealtime milliseconds; each phase has its
 * start, end and duration (end - start). Unset values stay 0 (addresses and protocol null).
 */
public class CallTimings {
    public String url;
    public String remoteAddress;
    public String protocol;

    public long callStart;
    public long callEnd;
    public long callDuration;

    public long dnsStart;
    public long dnsEnd;
    public long dnsDuration;

    public long connectStart;
    public long connectEnd;
    public long connectDuration;

    public long secureStart;
    public long secureEnd;
    public long secureDuration;

    public long requestStart;
    public long requestEnd;
    public long requestDuration;

    public long requestBodyStart;
    public long requestBodyEnd;
    public long requestBodyDuration;

    public long responseHeadersStart;
    public long responseHeadersEnd;
    public long responseHeadersDuration;

    public long responseStart;
    public long responseEnd;
    public long responseDuration;

    @Override
    public String toString() {
        return "CallTimings{url=" + url
                + ", remoteAddress=" + remoteAddress
                + ", protocol=" + protocol
                + ", dns=" + dnsDuration
                + ", connect=" + connectDuration
                + ", secure=" + secureDuration
                + ", requestHeaders=" + requestDuration
                + ", requestBody=" + requestBodyDuration
                + ", responseHeaders=" + responseHeadersDuration
                + ", responseBody=" + responseDuration
                + ", call=" + callDuration + "}";
    }
}
