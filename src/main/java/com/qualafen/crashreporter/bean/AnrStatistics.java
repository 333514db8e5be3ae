/*
 * Holds the values for one report under the tag's report name and URL. tt is fixed at "0" and the
 * other four strings are assigned from the constructor.
 */
package com.qualafen.crashreporter.bean;

import xcrash.annotation.ReportTag;

@ReportTag(name = "mirror_qos", requestUrl = "http://metrics.example/mobile_qos_anr", isEncode = true)
public class AnrStatistics {

    public final String tt = "0";
    public String crpo;
    public String plg;
    public String plgv;
    public String pchv;

    public AnrStatistics(String crpo, String plg, String plgv, String pchv) {
        this.crpo = crpo;
        this.plg = plg;
        this.plgv = plgv;
        this.pchv = pchv;
    }
}
