package app.producer.search;

import android.view.View;

public final class EmptyViewClickAction extends r0.s.c.j implements r0.s.b.l<View, r0.l> {
    public static final EmptyViewClickAction INSTANCE = new EmptyViewClickAction();

    public EmptyViewClickAction() {
        super(1);
    }

    /**
     * Deliberate no-op click handler; it only rejects a null view.
     */
    @Override
    public Object b(Object o) {
        r0.s.c.i.e((View) o, "it");
        return r0.l.a;
    }
}
