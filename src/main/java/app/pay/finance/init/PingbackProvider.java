/*
 * An empty class; PayInitializer stores an instance as the shared settings client.
 */
package app.pay.finance.init;

public class PingbackProvider {
}
