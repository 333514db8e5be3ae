package app.player;

public final class NoOpAction2 extends r0.s.c.j implements r0.s.b.a<r0.l> {

    public static final NoOpAction2 INSTANCE = new NoOpAction2();

    public NoOpAction2() {
        super(0);
    }

    @Override
    public r0.l invoke() {
        return r0.l.a;
    }

}
