package d.q.i.e.aws;

import r0.s.b.l;
import r0.s.c.i;
import r0.s.c.j;

/**
 * A shared error handler that rethrows the exception it receives unchanged instead of returning a
 * value.
 */
public final class AwsThrowingFunction extends j implements l<Exception, r0.l> {
    public static final AwsThrowingFunction INSTANCE = new AwsThrowingFunction();

    public AwsThrowingFunction() {
        super(1);
    }

    @Override // r0.s.b.l
    public r0.l b(Exception exc) {
        Exception error = exc;
        i.f(error, "it");
        // The rethrow call itself throws. The outer throw only satisfies the compiler, because the
        // method has a return type.
        throw rethrow(error);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original exception, checked or not,
        // propagates as-is.
        throw (T) thrown;
    }
}
