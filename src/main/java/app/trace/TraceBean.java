/*
 * Holds the state of one traced login attempt and turns it into a flat key/value map for
 * reporting. applyResult copies the error out of a PingbackState and maps known codes to numeric
 * biz error codes. toTraceMap then adds fixed fields, the time elapsed since startTime and the
 * newest entry of performanceDataList.
 */
package app.trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import passport.pingback.PingbackState;

/**
 * 性能测试Bean
 */

public class TraceBean {
    public String errorKey;
    public long bizErrorCode = 0;
    public String bizErrorMsg = "";

    public long startTime = 0;

    public List<HashMap<String, Object>> performanceDataList = new ArrayList<>();

    public String loginType;


    public TraceBean() {
        // The initializer's plain list is replaced at once by a synchronized one, so single add,
        // get and size calls from several threads are serialized.
        performanceDataList = Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());
    }

    @Override
    public String toString() {
        // The fixed '22' id and the zero intervals match the constants toTraceMap writes.
        return "PBTraceBean{" +
                "mStartTime=" + startTime +
                ", mBizId='22'" +
                ", mSubBizId=''" +
                ", mBizType=''" +
                ", mPrepareInterval=" + 0 +
                ", mBizErrorCode=" + bizErrorCode +
                ", mBizErrorMsg='" + bizErrorMsg + '\'' +
                ", mParseInterval=" + 0 +
                ", mViewModelCreateInterval=" + 0 +
                ", mBizTraceTotalInterval=" + 0 +
                ", mPerformanceDataList=" + performanceDataList +
                ", loginType='" + loginType + '\'' +
                '}';
    }

    public HashMap<String, Object> toTraceMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("tsttm", startTime);
        hashMap.put("tbizid", "22");
        hashMap.put("tsubizid", loginType);
        hashMap.put("tldtp", "0");
        hashMap.put("tcache", "0");
        hashMap.put("tbiztp", "");
        hashMap.put("tberrno", bizErrorCode);
        hashMap.put("tberrmsg", bizErrorMsg);
        hashMap.put("tpartv", 0l);
        hashMap.put("tmotv", 0l);
        // Elapsed time is capped at 20000 ms: a startTime 25000 ms ago gives 20000, one 3000 ms
        // ago gives 3000. If startTime was never set, the difference is the whole epoch time and
        // is capped too.
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 20000) duration = 20000;
        hashMap.put("ttotv", duration);
        hashMap.put("tprptv", 0l);
        if (performanceDataList != null) {
            int l = performanceDataList.size();
            if (l > 0) {
                // Only the newest performance entry is merged, and its keys overwrite any fixed
                // key of the same name put above.
                HashMap<String, Object> m = performanceDataList.get(l - 1);
                if (m != null) {
                    hashMap.putAll(m);
                }
            }
        }
        return hashMap;
    }



    public void applyResult(PingbackState ke) {
        errorKey = ke.errorCode;
        bizErrorMsg = ke.errorInfo;
        // errorCode must be non-null, since a String switch on null throws NullPointerException.
        // Codes not listed leave bizErrorCode at its previous value, 0 at first; e.g. P00307 sets
        // 80090005 and P00413 sets 80090003.
        switch (ke.errorCode) {
            case "P00100":
            case "P00416":
            case "A00102":
                bizErrorCode = 80090002L;
                break;
            case "P00307":
                bizErrorCode = 80090005L;
                break;
            case "P00412":
            case "P00413":
                bizErrorCode = 80090003L;
                break;
            case "DB_ERROR":
                bizErrorCode = 80090006L;
                break;
            case "A00006":
                bizErrorCode = 80090004L;
                break;
            case "A00101":
                bizErrorCode = 80090001L;
                break;
        }


    }


}
