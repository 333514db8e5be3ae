/*
 * Plain data holder for one component route configuration: a target activity, a scheme, a list of
 * registry entries and a map of named parameter mappings. All fields are public and use the
 * underscore names of their source data, and the nested types follow the same pattern.
 * ActivityRouter passes lists of these to RouteCenter.initConfigs to fill component or cloud
 * tables.
 */
package org.velreren.video.router.dynamic;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class DynamicConfig {
    public String activity;
    public String scheme;
    /**
     * Each Registry pairs a biz_id with a biz_sub_id; the list may be null when the source has
     * none.
     */
    public List<Registry> registry;
    /**
     * Values describe how one registry parameter is carried over to an intent parameter, with a
     * type string.
     */
    public Map<String, ParamMapping> mapping;

    @Override
    public String toString() {
        // Null fields print as the text null, so the output is usable for logs even on partly
        // filled configs.
        return "DynamicConfig{" +
                "activity='" + activity + '\'' +
                ", scheme='" + scheme + '\'' +
                ", registry=" + registry +
                ", mapping=" + mapping +
                '}';
    }

    @Keep
    public static class Registry {
        public String biz_id;
        public String biz_sub_id;

        @Override
        public String toString() {
            return "Registry{" +
                    "biz_id='" + biz_id + '\'' +
                    ", biz_sub_id='" + biz_sub_id + '\'' +
                    '}';
        }
    }

    @Keep
    public static class ParamMapping {
        public String registry_param;
        public String intent_param;
        public String type;

        @Override
        public String toString() {
            return "ParamMapping{" +
                    "registry_param='" + registry_param + '\'' +
                    ", intent_param='" + intent_param + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
