/*
 * Acquires and immediately releases the class lock, blocking while another thread holds it.
 */
package router.center;

public final class SyncHelper {

	public static void syncOnClass() {
		synchronized (SyncHelper.class) {
		}
	}

}
