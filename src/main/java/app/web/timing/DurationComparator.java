/*
 * Orders timing entries by their duration field, longest first.
 */
package app.web.timing;

import java.util.Comparator;

import org.json.JSONObject;

public class DurationComparator implements Comparator {

    public DurationComparator(WebTimingCollector c) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        JSONObject one = (JSONObject) o1;
        JSONObject two = (JSONObject) o2;
        int result = Double.compare(one.optDouble("duration", 0),
                two.optDouble("duration", 0));
        // Turns Double.compare's -1 into 1 and 1 into -1, so sorts come out descending. A missing
        // or non-numeric duration counts as 0, so 300 sorts before 120, which sorts before an
        // entry with none.
        if (result != -1) {
            if (result == 1) {
                result = -1;
            } else {
                result = 0;
            }
        } else {
            result = 1;
        }
        return result;
    }
}
