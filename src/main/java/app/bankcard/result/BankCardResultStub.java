/*
 * Declares an empty class with no fields or methods in this package.
 */
package app.bankcard.result;

public class BankCardResultStub {
}
