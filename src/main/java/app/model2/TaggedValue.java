/*
 * Serializable holder pairing an int tag with any object; both fields stay writable.
 */
package app.model2;

import java.io.Serializable;

/**
 * 描述：已标记的键值对
 */

public class TaggedValue implements Serializable {
    public int tag;
    public Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
