package unnamed;

import android.view.View;

import com.iqiyi.beat.ui.widget.BeatCategoryView;

/**
 * All four modes forward the click to the same category handler; owner must be a BeatCategoryView.
 */
public final class BeatCategoryClickListener extends r0.s.c.j implements r0.s.b.l<View, r0.l> {
    public final Object owner;
    public final int mode;

    public BeatCategoryClickListener(int mode, Object owner) {
        super(1);
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final r0.l b(View it) {
        switch (mode) {
            case 0:
                r0.s.c.i.e(it, "it");
                BeatCategoryView.onCategoryClicked((BeatCategoryView) owner, it);
                break;

            case 1:
                r0.s.c.i.e(it, "it");
                BeatCategoryView.onCategoryClicked((BeatCategoryView) owner, it);
                break;

            case 2:
                r0.s.c.i.e(it, "it");
                BeatCategoryView.onCategoryClicked((BeatCategoryView)owner, it);
                break;

            case 3:
                r0.s.c.i.e(it, "it");
                BeatCategoryView.onCategoryClicked((BeatCategoryView)owner, it);
                break;

            default:
                // Any mode outside 0 to 3 throws when clicked.
                throw null;
        }
        return r0.l.a;
    }
}
