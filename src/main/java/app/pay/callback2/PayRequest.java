package app.pay.callback2;

/**
 * Declares no members.
 */
public class PayRequest {
}
