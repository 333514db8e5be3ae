/*
 * Static process-wide SparseArray mapping int keys to objects, shared by every caller.
 */
package app.task.store;

import android.util.SparseArray;

public class ObjectStore {
    public static final SparseArray<Object> objects = new SparseArray<>();
}
