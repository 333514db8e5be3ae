/*
 * Holds the state of one int-valued privacy read: its current value, a default, per-key extras,
 * and the shared call bookkeeping from CallRecord. PrivacyApi.getNetworkType writes strategy,
 * value and timestamp into a shared instance and then asks resolveValue which number to hand out.
 */
package app.privacy.api.core.record;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.text.util.BundleFactory;
import app.device.util.DeviceUtils;
import app.debuglog.DebugLog;

public final class IntCallRecord extends CallRecord {


    /**
     * 系统方法的默认值
     */
    public volatile int defaultValue;
    /**
     * 系统方法的当前值
     */
    public volatile int value;
    /**
     * System method values containing parameters
     */
    public volatile List<Map<String, Integer>> extrasValue = new ArrayList<>();

    /**
     * Strategy 2 returns defaultValue regardless of what was last read; any other strategy returns
     * value, which is 0 until a read stores one.
     */
    public int resolveValue() {
        if (DebugLog.debugEnabled) {
            DebugLog.infoFormatted("PrivacyApi", this);
        }
        // 策略为2时返回默认值
        return valueStrategy == 2 ? defaultValue : value;
    }

    /**
     * Leaves value and strategy at 0 and extrasValue empty; only the default and bookkeeping
     * fields are set.
     */
    public IntCallRecord(String visitName, String permission, boolean hasInputParams, int intervalLevel, int defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visitName = visitName;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }


    @Override
    public boolean isAllowed(String key) {
        // True only for a record that takes parameters, a non-empty key, and no stored map already
        // holding that key; once a key is stored, it answers false from then on.
        if (!hasInputParams) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        for (Map<String, Integer> obj : extrasValue) {
            if (null == obj) {
                continue;
            }
            if (obj.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = BundleFactory.newBuilder("[visit: ").append(visitName)
                .append("], valueStrategy=").append(DeviceUtils.getPrivacyStatusName(valueStrategy))
                .append(", hasInputParams=").append(hasInputParams)
                .append(", value=").append(value)
                .append(", extrasValue=").append(extrasValue)
                .append(", defaultValue=").append(defaultValue)
                .append(", intervalLevel=").append(intervalLevel)
                .append(", timeStamp=").append(timeStamp)
                .append(", callNumber=").append(callNumber)
                .append(", readWithPermission=").append(readWithPermission)
                .append(", permission=").append(permission)
                ;

        return builder.toString();
    }
}
