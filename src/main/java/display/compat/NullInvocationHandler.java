/*
 * Answers every call made on a proxy by doing nothing and returning null.
 */
package display.compat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class NullInvocationHandler implements InvocationHandler {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		return null;
	}
}
