/*
 * Holds the parsed Android config: a version string and a map from key name to entry, which is
 * null when the config had no keys object.
 */
package app.network2;

import app.model3.InfoBase;

import java.util.HashMap;

/**
 * 加载从服务器拉取回来的配置
 */
public class KeyConfig extends InfoBase {
    /**
     * 配置版本号
     */
    public  String version;
    /**
     * 各 key 对应的配置项
     */
    public   HashMap<String, KeyEntry> keys;

    public KeyConfig(String version, HashMap<String, KeyEntry> keys) {
        this.version = version;
        this.keys = keys;
    }

    /**
     * One key's settings as ConfigHandler reads them: offset from ofs, pkg from pkg, retryPeriod
     * from erp.
     */
    public  static class KeyEntry {
        public  String offset;
        public  String pkg;
        public  int retryPeriod;

        public KeyEntry(String offset, String pkg, int retryPeriod) {
            this.offset = offset;
            this.pkg = pkg;
            this.retryPeriod = retryPeriod;
        }
    }

}
