/*
 * Serializable pair of a fixed key and a changeable value. The no-arg constructor leaves both
 * null.
 */
package app.model2;

import java.io.Serializable;

public final class KeyValue implements Serializable {

    public final String key;
    public String value;

    public KeyValue() {
        key=null;
        value=null;
   }
    public  KeyValue(String key, String value)
    {

        this.key=key;
        this.value=value;

    };

}
