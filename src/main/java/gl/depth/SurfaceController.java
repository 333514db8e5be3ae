/*
 * Keeps SurfaceViews in up to ten static priority groups indexed by level. selectTopLevel scans
 * the levels from 0, takes the first non-empty group as the top, and makes every later non-empty
 * group that outranks it invisible. Each group holds records with weak references to its views and
 * creation and update times, which outranks compares. Records whose views were collected stay in
 * their groups, so such a group still counts as non-empty.
 */
package gl.depth;

import android.view.SurfaceView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import app.debuglog.DebugLog;

//SurfaceView管理
public class SurfaceController {
    public static int maxSurfaces = 10;
    /**
     * The array length is fixed here, so changing maxSurfaces later does not resize it.
     */
    public static SurfaceController.SurfaceGroup[] surfaceGroups = new SurfaceController.SurfaceGroup[maxSurfaces];

    //返回首个非空的级别，其后优先于它的分组被设为不可见
    public static int selectTopLevel() {
        int count = surfaceGroups.length;
        int first = 1;
        int topLevel = 10;
        SurfaceController.SurfaceGroup topGroup = null;
        int level = 0;

        for (int end = count; level < end; ++level) {
            SurfaceGroup group = surfaceGroups[level];
            if (group != null && !group.records.isEmpty()) {
                if (first != 0) {
                    DebugLog.debug("SurfaceController", "first level is " + level);
                    topLevel = level;
                    topGroup = group;
                    first = 0;
                } else if (group.outranks(topGroup)) {
                    // Later groups that outrank the first non-empty group are hidden.
                    group.applyVisibility(View.INVISIBLE);
                }
            }
        }

        // Returns 10 when every level is empty or null.
        return topLevel;
    }

    public static class SurfaceGroup {
        public LinkedList<SurfaceController.SurfaceRecord> records = new LinkedList<>();
        public boolean pinned;
        public long createdAt;
        public long updatedAt;

        public void applyVisibility(int visibility) {
            // Skips collected views, and views that already have the target visibility, so no
            // redundant setVisibility calls are made.
            if (!records.isEmpty()) {
                Iterator<SurfaceRecord> iterator = records.iterator();
                while (iterator.hasNext()) {
                    SurfaceRecord record = iterator.next();
                    SurfaceView view = record.surfaceRef.get();
                    if (view != null && view.getVisibility() != visibility) {
                        view.setVisibility(visibility);
                    }
                }
            }
        }

        public SurfaceGroup(SurfaceView view) {
            SurfaceRecord record = new SurfaceRecord(view);
            records.add(record);
            // A new group's creation and update times both equal its first record's time.
            createdAt = updatedAt = record.timestamp;
        }

        //是否优先于seed
        public boolean outranks(SurfaceController.SurfaceGroup seed) {
            // Only a pinned group facing an unpinned seed wins unconditionally. Otherwise it wins
            // when the seed was created before this group's last update: seed at 1000 ms and
            // update at 1500 ms is true, and equal times are false.
            if (seed == null) {
                return false;
            } else if (pinned) {
                if (seed.pinned) {
                    return seed.createdAt < updatedAt;
                } else {
                    return true;
                }
            } else {
                return seed.createdAt < updatedAt;
            }
        }
    }

    public static class SurfaceRecord {
        public long timestamp;
        public WeakReference<SurfaceView> surfaceRef;

        public SurfaceRecord(SurfaceView view) {
            // The creation time in milliseconds, which the group copies into createdAt and
            // updatedAt.
            timestamp = System.currentTimeMillis();
            surfaceRef = new WeakReference<>(view);
        }
    }
}
