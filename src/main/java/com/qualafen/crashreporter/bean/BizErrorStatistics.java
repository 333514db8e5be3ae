/*
 * Holds the values for one report under the tag's report name and URL. tt is always "0", and crpo,
 * crplg, crplgv and pchv are assigned from the constructor.
 */
package com.qualafen.crashreporter.bean;

import xcrash.annotation.ReportTag;

@ReportTag(name = "dragon_qos", requestUrl = "http://metrics.example/mobile_qos_bizerror", isEncode = true)
public class BizErrorStatistics {

    public final String tt = "0";
    public String crpo;
    public String crplg;
    public String crplgv;
    public String pchv;

    public BizErrorStatistics(String crpo, String crplg, String crplgv, String pchv) {
        this.crpo = crpo;
        this.crplg = crplg;
        this.crplgv = crplgv;
        this.pchv = pchv;
    }
}
