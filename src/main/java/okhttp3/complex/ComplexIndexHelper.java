/*
 * Keeps a per-thread integer that records the connection number or the route number the current
 * thread is working on. The low byte holds the connection number and the second byte holds the
 * route number. Each setter overwrites the whole value, so only one of the two is present at a
 * time. Readers call mode and getIndex on the value returned by raw.
 */
package okhttp3.complex;

import okhttp3.Call;

/**
 * USE : 控制每个线程当前正在请求的链接编号和route编号
 * magic = |1111|1111|1111|1111
 * 低字节表示正在连接(connecting)时的编号，高字节表示正在请求时的route编号
 */
public class ComplexIndexHelper {
    public static final int DEFAULT_INDEX = -1;

    public static int COMPLEX_MODE_NONE = 0;
    public static int COMPLEX_MODE_CONNECTION = 1;//记录链接编号
    public static int COMPLEX_MODE_REQUEST = 2;//请求路由编号
    public static int COMPLEX_MODE_INVALID = 99;

    /**
     * Each thread starts at 0, which mode reports as COMPLEX_MODE_NONE.
     */
    private static final ThreadLocal<Integer> magic = new ThreadLocal<Integer>() {
        @Override
        public Integer initialValue() {
            return 0;
        }
    };

    public static void clearConnectionIndex() {
        int raw = magic.get();
        magic.set(raw & 0xFFFFFF00);
    }

    public static void clearRequestIndex() {
        int raw = magic.get();
        magic.set(raw & 0xFFFF00FF);
    }

    public static int getIndex(int raw) {
        int mode = mode(raw);
        if (mode == COMPLEX_MODE_NONE || mode == COMPLEX_MODE_INVALID) {
            return -1;
        }
        // For example, setRequestIndex(3) stores 0x300 (768), which mode classifies as a request,
        // and 768 >> 8 gives 3. setConnectionIndex(2) stores 2, which is returned unshifted.
        return raw >> ((mode == COMPLEX_MODE_CONNECTION) ? 0 : 8);
    }

    /**
     * The mode is chosen by numeric range rather than by inspecting each byte.
     */
    public static int mode(int raw) {
        if (raw == 0) {
            return COMPLEX_MODE_NONE;
        }
        if (raw < 255) {
            return COMPLEX_MODE_CONNECTION;
        }
        if (raw < 0xFF00) {
            return COMPLEX_MODE_REQUEST;
        }
        return COMPLEX_MODE_INVALID;
    }

    /**
     * The thread's current value (the served okhttp's calls carry no index of their own).
     */
    public static int raw(Call call) {
        // The call argument is not read, so the result depends only on which thread calls this.
        return magic.get();
    }

    public static void setConnectionIndex(int connectionIdx) {
        magic.set(connectionIdx);
    }

    public static void setRequestIndex(int routeIdx) {
        magic.set(routeIdx << 8);
    }
}
