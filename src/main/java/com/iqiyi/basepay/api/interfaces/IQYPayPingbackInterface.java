/*
 * Supplies the pay module's pingback fields as plain strings, one getter each.
 */
package com.iqiyi.basepay.api.interfaces;

public interface IQYPayPingbackInterface {

    String getP1();

    String getDe();

    String getMode();

    String getBIqid();

    String getIqid();

    String getKey();

    String getHu();

    String getQiyiIdV2();

}
