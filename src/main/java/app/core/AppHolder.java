/*
 * Keeps the process Application in a static field that must be set before getApplication is
 * called; otherwise getApplication throws UninitializedPropertyAccessException.
 */
package app.core;

import android.app.Application;

public final class AppHolder {
	public static Application application;

	public static final Application getApplication() {
		Application current = application;
		if (current != null) {
			return current;
		} else {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("application");
			throw null;
		}
	}
}
