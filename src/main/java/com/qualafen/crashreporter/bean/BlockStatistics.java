/*
 * Has the same shape and the same tag values as AnrStatistics: a fixed tt of "0" plus four strings
 * assigned from the constructor.
 */
package com.qualafen.crashreporter.bean;

import xcrash.annotation.ReportTag;

@ReportTag(name = "mirror_qos", requestUrl = "http://metrics.example/mobile_qos_anr", isEncode = true)
public class BlockStatistics {

    public final String tt = "0";
    public String crpo;
    public String plg;
    public String plgv;
    public String pchv;

    public BlockStatistics(String crpo, String plg, String plgv, String pchv) {
        this.crpo = crpo;
        this.plg = plg;
        this.plgv = plgv;
        this.pchv = pchv;
    }
}
