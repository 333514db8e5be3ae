/*
 * Amount bounds for recharge; -1 means not set, and GarranixInfo overwrites both.
 */
package app.cashier.model;

import java.io.Serializable;

public class RechargeLimit implements Serializable {
    public int minLimit = -1;
    public int maxLimit = -1;
}
