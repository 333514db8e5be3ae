/*
 * Holds the mutable drag state that a pull-to-refresh layout and its handlers share: the current
 * and previous offsets, the bounds at either end, pressed and keep-moving flags, and a pending
 * scroll amount. Its predicates compare offset with lastOffset, so they stay correct only if
 * lastOffset is updated once per step.
 */
package app.ptr.handler;

public class MoveState {
    public int pendingScroll;
    public float ratio = 0.0F;
    public float unit = 0.0F;
    public int topBound = 0;
    public int bottomBound = 0;
    public int offset = 0;
    public int lastOffset = 0;
    public int moveMode = 0;
    public boolean isPressed = false;
    public boolean keepMoving = false;

    /**
     * True only on the step that reaches -bottomBound, not while lastOffset already equals
     * -bottomBound.
     */
    public boolean reachedBottom() {
        return this.lastOffset != (-this.bottomBound) && this.offset <= (-this.bottomBound);
    }

    /**
     * True only on the step where offset first reaches or passes topBound, mirroring
     * reachedBottom.
     */
    public boolean reachedTop() {
        return this.lastOffset != this.topBound && this.offset >= this.topBound;
    }

    /**
     * Scales the offset in steps of unit: with unit 100 and offset -250, abs 250 is below 300, so
     * the result is 2.0. If unit is 0, no check passes and the result is 4.0.
     */
    public final float getOffsetRatio() {
        if (Math.abs(this.offset) < this.unit) {
            return 1.0F;
        }
        if (Math.abs(this.offset) < this.unit * 2.0F) {
            return 1.5F;
        }
        if (Math.abs(this.offset) < this.unit * 3.0F) {
            return 2.0F;
        }
        if (Math.abs(this.offset) < this.unit * 4.0F) {
            return 3.0F;
        }
        return 4.0F;
    }


    public boolean isAtStart() {
        return this.offset == 0;
    }

    public boolean isOffsetPositive() {
        // keepMoving makes this true whatever the offset is; at offset 0 the sign of lastOffset
        // decides.
        return this.offset > 0 || (this.offset == 0 && this.lastOffset > 0) || keepMoving;
    }

    public boolean isOffsetNegative() {
        return this.offset < 0 || (this.offset == 0 && this.lastOffset < 0);
    }


    /**
     * True on the first step that moves away from rest, when lastOffset is 0 and offset is not.
     */
    public boolean isLastOffsetZero() {
        return this.lastOffset == 0 && hasOffset();
    }

    public boolean hasOffset() {
        return this.offset != 0;
    }
}
