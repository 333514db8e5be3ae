package app.style;

import com.velreren.qyui.style.StyleSet;

import java.util.Collections;
import java.util.Map;

import style.api.StyleSource;

/**
 * The parsed css block a StyleSet reads its styles from (StyleSet.styleSetContext): the css text
 * it came from, the parsed name/value pairs and when it was parsed.
 */
public final class StyleDefaults implements StyleSource {
    /** The css text the block was parsed from. */
    public final String originData;
    /** Parsed css name to value. */
    public final Map<String, Object> data;
    /** When the block was parsed (uptime millis); 0 when unknown. */
    public final long timeStamp;

    public StyleDefaults(String originData, Map<String, Object> data, long timeStamp) {
        this.originData = originData;
        this.data = data == null ? Collections.<String, Object>emptyMap() : data;
        this.timeStamp = timeStamp;
    }

    /** Number of parsed styles. */
    public int getSize() {
        return data.size();
    }

    /** Binds the block to the set on its first style read: the set records the change. */
    public void init(StyleSet set) {
        set.onChange(this);
    }
}
