/*
 * A shared zero-argument function that does nothing and returns Unit. Use INSTANCE rather than
 * creating new instances.
 */
package app.player;

public final class NoOpAction2 extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public static final NoOpAction2 INSTANCE = new NoOpAction2();

    public NoOpAction2() {
        super(0);
    }

    @Override
    public kotlin.Unit invoke() {
        return kotlin.Unit.INSTANCE;
    }

}
