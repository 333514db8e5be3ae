/*
 * Mutable string pair whose constructor stores both values as given, including nulls.
 */
package app.passport.model;

/**
 * 键值对
 */
public class KeyValue {
    /** 键 */
    public String key;
    /** 值 */
    public String value;

    public KeyValue(String k, String v) {
        this.key = k;
        this.value = v;
    }
}
