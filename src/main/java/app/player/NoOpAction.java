package app.player;

public final class NoOpAction extends r0.s.c.j implements r0.s.b.a<r0.l> {
    /**
     * invoke has no effect. The shared INSTANCE serves wherever an empty action is required.
     */
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override // r0.s.b.a
    public r0.l invoke() {
        return r0.l.a;
    }
}
