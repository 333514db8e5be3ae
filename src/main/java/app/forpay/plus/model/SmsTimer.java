/*
 * Serializable pair of remaining and total counts for a timer.
 */
package app.forpay.plus.model;

import java.io.Serializable;

public class SmsTimer implements Serializable {
    public int remaining;
    public int total;
}
