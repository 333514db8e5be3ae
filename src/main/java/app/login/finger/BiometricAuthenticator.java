package app.login.finger;

import android.os.CancellationSignal;

/**
 * Common entry point for the API 28+ prompt and the API 23–27 view implementations.
 */
public interface BiometricAuthenticator {
    /**
     * 认证
     *
     * @param signal   取消信号
     * @param listener 监听器
     */
    void authenticate(CancellationSignal signal,
                      FingerprintAuthListener listener);
}
