/*
 * Serializable amount option: amount text, checked flag, promotion, selection state and list
 * index, -1 until assigned.
 */
package app.cashier.model;

import java.io.Serializable;

public class AmountItem implements Serializable {
    public String amount = "";
    public String checked = "";
    public String promotion = "";
    public boolean selected = false;
    public boolean isDefault = false;
    public int index = -1;
}
