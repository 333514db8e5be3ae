/*
 * Tracks numFlags boolean flags as bits of one int and tells a listener only when the "all set"
 * state changes.
 */
package gl.depth;

public class BitmaskNotifier {
    public int mask = 0;
    public boolean notified;
    public BitmaskNotifier.FlagListener listener;
    public int fullMask;

    public BitmaskNotifier(int numFlags) {
        // numFlags 3 gives 0b111 = 7. Java masks int shift counts to five bits, so numFlags must
        // stay below 32.
        this.fullMask = (1 << numFlags) - 1;
    }

    public synchronized boolean setFlag(int flag, boolean val) {
        if (val) {
            this.mask |= 1 << flag;
        } else {
            this.mask &= ~(1 << flag);
        }

        boolean allSet = this.mask == this.fullMask;
        // With three flags, setting 0, 1 and 2 fires true on the third call, clearing one fires
        // false, and repeating a set fires nothing. The callback runs while the lock is held.
        if (this.listener != null && allSet != this.notified) {
            this.listener.onFlagsChanged(allSet);
        }

        this.notified = allSet;
        return allSet;
    }

    //所有标志位是否全部置位的状态发生变化时回调
    public interface FlagListener {
        void onFlagsChanged(boolean allSet);
    }
}
