package app.player;

import com.iqiyi.beat.player.BeatDetailActivity;

public final class BottomSheetCollapse extends r0.s.c.j implements r0.s.b.a<r0.l> {
    public final BeatDetailCallback sheetOwner;

    public BottomSheetCollapse(BeatDetailCallback callback) {
        super(0);
        this.sheetOwner = callback;
    }

    @Override // r0.s.b.a
    public r0.l invoke() {
        // K(4) is called only when y is not already 4, so a sheet already in that state is left
        // untouched.
        if (BeatDetailActivity.getPopBuySheetBehavior(this.sheetOwner.this$0).y != 4) {
            BeatDetailActivity.getPopBuySheetBehavior(this.sheetOwner.this$0).K(4);
        }
        return r0.l.a;
    }
}
