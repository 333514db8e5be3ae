package app.player;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.iqiyi.beat.player.BeatDetailActivity;

public final class BottomSheetCollapse extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final BeatDetailActivity sheetOwner;

    public BottomSheetCollapse(BeatDetailActivity callback) {
        super(0);
        this.sheetOwner = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public kotlin.Unit invoke() {
        // setState is called only when the sheet is not already collapsed, so a collapsed sheet is
        // left untouched.
        if (this.sheetOwner.getPopBuySheetBehavior().getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            this.sheetOwner.getPopBuySheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        return kotlin.Unit.INSTANCE;
    }
}
