package app.player;

import com.iqiyi.beat.player.BeatDetailActivity;

public final class BottomSheetCollapse extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final BeatDetailActivity sheetOwner;

    public BottomSheetCollapse(BeatDetailActivity callback) {
        super(0);
        this.sheetOwner = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public kotlin.Unit invoke() {
        // K(4) is called only when y is not already 4, so a sheet already in that state is left
        // untouched.
        if (this.sheetOwner.getPopBuySheetBehavior().getState() != 4) {
            this.sheetOwner.getPopBuySheetBehavior().setState(4);
        }
        return kotlin.Unit.INSTANCE;
    }
}
