/*
 * Serializable record of an order's code and mobile number, plus two integer counters.
 */
package app.forpay.plus.model;

import java.io.Serializable;

public class SmsOrder implements Serializable {
    public String orderCode;
    public String mobile;
    public int sequence;
    public int retryCount;
}
