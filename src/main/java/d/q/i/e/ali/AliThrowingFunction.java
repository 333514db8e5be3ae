/*
 * Kotlin function object that takes an exception and throws it unchanged, letting checked
 * exceptions leave a callback that declares no throws clause; the single INSTANCE is shared.
 */
package d.q.i.e.ali;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class AliThrowingFunction extends Lambda<kotlin.Unit> implements Function1<Exception, kotlin.Unit> {
    public static final AliThrowingFunction INSTANCE = new AliThrowingFunction();

    public AliThrowingFunction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public kotlin.Unit invoke(Exception exc) {
        Exception error = exc;
        Intrinsics.checkParameterIsNotNull(error, "it");
        // Never returns: rethrow itself throws, and throwing its result only satisfies the
        // compiler.
        throw rethrow(error);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
