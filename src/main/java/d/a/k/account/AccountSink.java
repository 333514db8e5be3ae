/*
 * Empty interface with no methods declared.
 */
package d.a.k.account;

public interface AccountSink {
}
