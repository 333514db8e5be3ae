/*
 * Pair of code and message, filled by ModelResultParser.
 */
package app.pay.interceptor;

import app.pay.model2.SortableBean;

import java.io.Serializable;

public class PayResultBean extends SortableBean implements Serializable {

    public String code;
    public String message;

}
