/*
 * Holds the checkStatus and msg values CheckStatusParser copies from data.
 */
package app.cashier.model;

import app.pay.model2.SortableBean;

/**调单状态查询结果
 *
 */
public class CheckStatusResult extends SortableBean {
    public String message = "";
    public String checkStatus;
}
