/*
 * Holds one string-valued privacy read: the current value, a default, and a list of key maps for
 * reads that take a parameter such as an interface name. PrivacyApi's getters write value or call
 * addExtra, then answer through resolveValue for plain reads or lookupExtra for keyed ones. Both
 * hand out defaultValue when the strategy is 2.
 */
package app.privacy.api.core.record;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.text.util.BundleFactory;
import app.device.util.DeviceUtils;
import app.debuglog.DebugLog;

public final class StringCallRecord extends CallRecord implements AccessFilter {


    /**
     * 系统方法的默认值
     */
    public volatile String defaultValue;
    /**
     * 系统方法的当前值
     */
    public volatile String value;
    /**
     * 系统方法含有参数的值
     */
    public volatile List<Map<String, String>> extrasValue = new ArrayList<>();

    /**
     * 策略为2时返回默认值，否则返回当前值
     */
    public String resolveValue() {
        if (DebugLog.debugEnabled) {
            DebugLog.infoFormatted("PrivacyApi", this);
        }
        // Strategy 2 wins over any stored value and returns null if the record was built with a
        // null default.
        if (valueStrategy == 2) {
            return defaultValue;
        }
        // A null value is replaced by "" in the field itself, so later reads of value also see "".
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * 策略为2或没有对应参数的值时返回默认值
     */
    public String lookupExtra(String key) {
        if (DebugLog.debugEnabled) {
            DebugLog.infoFormatted("PrivacyApi", this);
        }
        if (valueStrategy == 2) {
            return defaultValue;
        }
        // Maps are searched in insertion order and the first one containing the key answers, even
        // if it maps the key to null or ""; later maps for the same key are never reached.
        for (Map<String, String> map : extrasValue) {
            if (null == map) {
                continue;
            }
            if (map.containsKey(key)) {
                return map.get(key);
            }
        }
        return defaultValue;
    }

    /**
     * Sets only the default and bookkeeping fields; value stays null until the first read or
     * resolveValue fills it, and extrasValue starts empty.
     */
    public StringCallRecord(String visitName, String permission, boolean hasInputParams, int intervalLevel, String defaultValue) {
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
        this.visitName = visitName;
        this.permission = permission;
        this.hasInputParams = hasInputParams;
    }

    /**
     * 如果调用过就返回false
     */
    @Override
    public boolean isAllowed(String key) {
        if (!hasInputParams) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        for (Map<String, String> obj : extrasValue) {
            if (null == obj) {
                continue;
            }
            if (obj.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each call appends a new map and never replaces an earlier one for the same key, so the list
     * grows with each fresh keyed read; an empty key is dropped without notice.
     */
    public void addExtra(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        HashMap<String, String> extra = BundleFactory.createMap(key, value);
        extrasValue.add(extra);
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
