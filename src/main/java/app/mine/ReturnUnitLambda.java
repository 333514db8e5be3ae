/*
 * Zero-argument function that does nothing and returns Unit. The shared INSTANCE serves wherever a
 * no-op callback is needed.
 */
package app.mine;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReturnUnitLambda extends Lambda<Unit> implements Function0<Unit> {
    public static final ReturnUnitLambda INSTANCE = new ReturnUnitLambda();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }

    public ReturnUnitLambda() {
        super(0);
    }
}
