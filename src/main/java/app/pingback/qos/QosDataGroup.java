/*
 * Groups one QosData per category (normal, retry, guarantee) for one reporting window. Instances
 * are created lazily and share the group's start time.
 */
package app.pingback.qos;

import org.velreren.android.pingback.Pingback;

public class QosDataGroup {
    
    public static final String[] CATEGORY_NAMES = {"normal", "retry", "guarantee"};
    
    public final QosData[] datas = new QosData[3];
    public long startTime = System.currentTimeMillis();

    /**
     * A guaranteed pingback is always category 2, even with requestCount 2. Otherwise any earlier
     * request makes it category 1.
     */
    public static int categoryOf(Pingback pb) {
        if (pb.guaranteed) {
            return 2;
        } else if (pb.requestCount > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The index must be 0 to 2, or the array access throws.
     */
    public QosData getData(int categoryIndex) {
        if (datas[categoryIndex] == null) {
            QosData data = new QosData();
            data.startTime = startTime;
            data.category = CATEGORY_NAMES[categoryIndex];

            datas[categoryIndex] = data;
        }
        return datas[categoryIndex];
    }

    /**
     * Slots that were never created count as empty.
     */
    public boolean allEmpty() {
        for (QosData d : datas) {
            if (d != null) {
                if (!d.isEmpty()) {
                    return false;
                }
            }
        }

        return true;
    }
}
