package app.core;

import android.os.MessageQueue;

/**
 * Idle handler that does nothing and removes itself on the first idle pass.
 */
public final class NoopIdleHandler implements MessageQueue.IdleHandler {
	// Returning false removes this handler after the first idle pass.
	@Override
	public boolean queueIdle() {
		return false;
	}
}
