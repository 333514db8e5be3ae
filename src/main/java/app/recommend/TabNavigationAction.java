/*
 * Zero-argument callbacks that CreateTabListener passes to AppUtils.checkLoginThen, one shared
 * instance per gated tab: index 0 for tab 2 and index 1 for tab 3. Invoking either one only
 * returns Unit.
 */
package app.recommend;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TabNavigationAction extends Lambda<Unit> implements Function0<Unit> {
    public static final TabNavigationAction ACTION_TAB2 = new TabNavigationAction(0);
    public static final TabNavigationAction ACTION_TAB3 = new TabNavigationAction(1);
    /**
     * Selects the branch in invoke; only 0 and 1 are handled.
     */
    public final int index;

    public TabNavigationAction(int i) {
        super(0);
        this.index = i;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.index;
        // Both handled indexes return Unit with no other effect.
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            return unit;
        }
        return unit;
    }
}
