/*
 * Kotlin no-argument callback that does nothing; share INSTANCE wherever an empty Function0 is
 * needed.
 */
package app.player;

public final class NoOpAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public kotlin.Unit invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
