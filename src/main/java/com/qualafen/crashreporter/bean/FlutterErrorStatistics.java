/*
 * Holds the values for one report under the tag's name and URL. t, tt and crashtp are fixed at
 * "61109", "3" and "5", seven strings come from the constructor, and the private inited is derived
 * from crpo.
 */
package com.qualafen.crashreporter.bean;

import xcrash.annotation.ReportTag;

@ReportTag(name = "dragon_qos", requestUrl = "http://events.example/qos", isEncode = true)
public class FlutterErrorStatistics {

    public final String t = "61109";
    public final String tt = "3";
    public String crshid;
    public String po;
    public String crpo;
    private String inited;
    public final String crashtp = "5";
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;

    public FlutterErrorStatistics(String crshid, String po, String crpo, String crplg, String othdt, String crplgv, String pchv) {
        this.crshid = crshid;
        this.po = po;
        this.crpo = crpo;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;

        // Any crpo other than "0" gives "1", including null, since "0".equals(null) is false; a
        // crpo of exactly "0" gives "0".
        inited = !"0".equals(crpo) ? "1" : "0";
    }
}
