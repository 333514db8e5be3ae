/*
 * Carries a bridge binder from a content provider to its caller. The binder rides in the cursor's
 * extras under KEY_BRIDGE, where fetchBinderFromProvider reads it, so no rows are needed.
 */
package ipc.cable;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

public class CableCursor extends MatrixCursor {
    static final String KEY_BRIDGE = "KEY_BRIDGE";
    public static final String[] COLUMNS = {"bridge"};
    public Bundle extras;

    public CableCursor(String[] columnNames, IBinder bridge) {
        super(columnNames);
        extras = new Bundle();
        extras.putBinder(KEY_BRIDGE, bridge);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}
