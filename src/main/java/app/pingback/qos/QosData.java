/*
 * Holds one window of pingback quality counters for one category, together with compression-size
 * and duration statistics, and can rebuild itself from JSON. QosHandler adds into instances kept
 * by QosDataGroup and resets them in place. QosDumpTask passes finished instances to storage.
 * computeAverages turns running totals into averages, and isEmpty tells whether an instance has
 * anything recorded.
 */
package app.pingback.qos;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QosData {
    /**
     * Stays -1 unless fromJson reads the "_id" key.
     */
    public long id = -1;
    public String category = "";
    
    public int total = 0;
    public int delay = 0;
    public int instant = 0;
    public int success = 0;
    public int handled = 0;
    public int send = 0;
    public int request = 0;
    public int fail = 0;
    public int discard = 0;
    
    public int retry = 0;
    public int reqSuccess = 0;
    public int reqFail = 0;
    
    /**
     * Set when the object is created. QosDataGroup.getData replaces it with the group's start
     * time, and a reset sets it again.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * -1 until a dump stamps the time the window closed.
     */
    public long endTime = -1;
    
    public int initCount = 0;

    /**
     * Holds the largest per-sample average compression time seen, not a sum.
     */
    public long cmTime = 0;
    public long compressTimeAvg = 0;
    public long oSize = 0;
    public long cSize = 0;
    /**
     * Starts at Integer.MAX_VALUE so that the first conversion's ratio is always the new minimum.
     * computeAverages turns a sentinel that was never replaced into 0.
     */
    public int cmRatio = Integer.MAX_VALUE;
    public int compressTimeTotal = 0;
    public int compressCount = 0;

    /**
     * Running sums of duration entries. asTimeR and asCountR only grow for entries with a positive
     * extra value.
     */
    public long asTime = 0;
    public long asCount = 0;

    public long asTimeR = 0;
    public long asCountR = 0;
    
    public long asTimeAvg = 0;
    public long asTimeRAvg = 0;

    /**
     * Returns null for empty or malformed JSON. Missing keys fall back to the opt* defaults of 0
     * or "", so startTime and endTime become 0, not their field defaults. Some keys differ from
     * the field names: initCnt, cTime. The average fields other than cTime are not read, and
     * computeAverages is not called here.
     */
    public static QosData fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject obj = new JSONObject(json);
            QosData qos  = new QosData();

            qos.id = obj.optLong("_id");
            qos.startTime = obj.optLong("startTime");
            qos.endTime = obj.optLong("endTime");
            qos.total = obj.optInt("total");
            qos.delay = obj.optInt("delay");
            qos.instant = obj.optInt("instant");
            qos.success = obj.optInt("success");
            qos.handled = obj.optInt("handled");
            qos.send = obj.optInt("send");
            qos.request = obj.optInt("request");
            qos.fail = obj.optInt("fail");
            qos.discard = obj.optInt("discard");
            qos.retry = obj.optInt("retry");
            qos.reqSuccess = obj.optInt("reqSuccess");
            qos.reqFail = obj.optInt("reqFail");

            qos.initCount = obj.optInt("initCnt");

            qos.category = obj.optString("category");

            // cmTime and the size fields are read with optInt, so values outside the int range do
            // not come through.
            qos.cmTime = obj.optInt("cmTime");
            qos.compressTimeAvg = obj.optInt("cTime");
            qos.oSize = obj.optInt("oSize");
            qos.cSize = obj.optInt("cSize");
            qos.cmRatio = obj.optInt("cmRatio");
            qos.compressCount = obj.optInt("compressCount");
            qos.compressTimeTotal = obj.optInt("compressTimeTotal");

            qos.asTime = obj.optLong("asTime");
            qos.asCount = obj.optLong("asCount");
            qos.asTimeR = obj.optLong("asTimeR");
            qos.asCountR = obj.optLong("asCountR");
            
            return qos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses integer division. With compressTimeTotal 250 and compressCount 3, compressTimeAvg is
     * 83. When a count is zero the matching average is left as it was, which avoids dividing by
     * zero.
     */
    public void computeAverages() {
        if (compressCount != 0) {
            compressTimeAvg = compressTimeTotal / compressCount;
        }

        if (cmRatio == Integer.MAX_VALUE) {
            cmRatio = 0;
        }

        if (asCount > 0) {
            asTimeAvg = asTime / asCount;
        }

        if (asCountR > 0) {
            asTimeRAvg = asTimeR / asCountR;
        }    
    }

    /**
     * Also requires cmRatio to be 0, so it compares with the value that computeAverages leaves in
     * place of the sentinel.
     */
    public boolean isEmpty() {
        return total == 0 && 
                delay == 0 && 
                instant == 0 && 
                success == 0 && 
                handled == 0 && 
                send == 0 && 
                request == 0 && 
                fail == 0 && 
                discard == 0 && 
                retry == 0 && 
                reqSuccess == 0 && 
                reqFail == 0 &&
                initCount == 0 &&
                cmTime == 0 &&
                compressTimeAvg == 0 &&
                oSize == 0 &&
                cSize == 0 &&
                cmRatio == 0 &&
                compressCount == 0 &&
                compressTimeTotal == 0 &&
                asTime == 0 &&
                asCount == 0 &&
                asTimeR == 0 &&
                asCountR == 0;
    }

    @Override
    public String toString() {
        // Leaves out id, startTime, endTime, asTimeAvg and asTimeRAvg. Some keys are joined with
        // ':' instead of '='.
        return "QosData{" +
                "category=" + category +
                ", total=" + total +
                ", delay=" + delay +
                ", instant=" + instant +
                ", success=" + success +
                ", handled=" + handled +
                ", send=" + send +
                ", request=" + request +
                ", fail=" + fail +
                ", discard=" + discard +
                ", retry=" + retry +
                ", reqSuccess=" + reqSuccess +
                ", reqFail=" + reqFail +
                ", initCnt=" + initCount+
                ", cmTime: " + cmTime +
                ", cTime: " + compressTimeAvg +
                ", oSize: " + oSize +
                ", cSize: " + cSize +
                ", cmRatio: " + cmRatio +
                ", compressCount: " + compressCount +
                ", compressTimeTotal: " + compressTimeTotal +
                ", asTime: " + asTime + 
                ", asCount: " + asCount +
                ", asTimeR: " + asTimeR +
                ", asCountR: " + asCountR +
                '}';
    }
}
