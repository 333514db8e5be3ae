/*
 * Defines the integer action codes for the finance module as fixed offsets from a base of 1000, so
 * the values run from 1000 to 1007 in steps of one.
 */
package com.iqiyi.pay.finance.action;

import androidx.annotation.Keep;

@Keep
public final class IFinanceAction {

    //Finance sdk action
    public static final int ACTION_TO_FINACE = 1000;

    public static final int ACTION_TO_CHARGE = ACTION_TO_FINACE + 1;

    public static final int ACTION_TO_CHARGE_PLUS = ACTION_TO_FINACE + 2;

    public static final int ACTION_TO_MY_BANK_CARD = ACTION_TO_FINACE + 3;

    public static final int ACTION_TO_LOAN = ACTION_TO_FINACE + 4;

    public static final int ACTION_TO_INIT = ACTION_TO_FINACE + 5;

    public static final int ACTION_TO_FINACE_BUSINESS = ACTION_TO_FINACE + 6;

    public static final int ACTION_TO_REGISTER_FINANCE_INITIALIZER = ACTION_TO_FINACE + 7;
}
