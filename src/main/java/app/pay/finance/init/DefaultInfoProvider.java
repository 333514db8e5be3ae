/*
 * An empty Callback2 that PayInitializer registers as the shared settings callback.
 */
package app.pay.finance.init;

import app.shared.listener.Callback2;

public class DefaultInfoProvider implements Callback2 {
}
