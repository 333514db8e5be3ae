/*
 * Holds a zero default constant; loading the class also constructs a time-of-day formatter.
 */
package pingback.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Defaults {

    public static final int DEFAULT_VALUE = 0;

    static {
        new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }

}
