package org.velreren.context.mode;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The area mode the app runs in: its area ("cn" for mainland China) and its default language
 * (code such as "zh_CN"). Stored as JSON ({"area": .., "lang": ..}); built with defaults when
 * nothing is stored.
 */
public final class AreaMode implements Serializable {
    public final String area;
    public final Lang defaultLanguage;

    /** A language of the area mode. */
    public static final class Lang implements Serializable {
        public final String code;

        public Lang(String code) {
            this.code = code;
        }
    }

    /** The defaults: mainland China, simplified Chinese. */
    public static final class Builder {
        public String area = "cn";
        public String lang = "zh_CN";
    }

    public AreaMode(Builder builder, Object unused) {
        this.area = builder.area;
        this.defaultLanguage = new Lang(builder.lang);
    }

    /** From the stored JSON; missing keys take the defaults. */
    public AreaMode(JSONObject json) {
        Builder defaults = new Builder();
        this.area = json.optString("area", defaults.area);
        this.defaultLanguage = new Lang(json.optString("lang", defaults.lang));
    }
}
