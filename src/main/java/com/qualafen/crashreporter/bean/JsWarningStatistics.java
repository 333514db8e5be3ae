/*
 * Has the same fields as FlutterErrorStatistics with the same t, but tt is fixed at "2" and
 * crashtp at "4". Seven strings come from the constructor, and the private inited follows crpo.
 */
package com.qualafen.crashreporter.bean;

import xcrash.annotation.ReportTag;

@ReportTag(name = "dragon_qos", requestUrl = "http://events.example/qos", isEncode = true)
public class JsWarningStatistics {

    public final String t = "61109";
    public final String tt = "2";
    public String crshid;
    public String po;
    public String crpo;
    private String inited;
    public final String crashtp = "4";
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;

    public JsWarningStatistics(String crshid, String po, String crpo, String crplg, String othdt, String crplgv, String pchv) {
        this.crshid = crshid;
        this.po = po;
        this.crpo = crpo;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;

        // Example: a crpo of "0" gives an inited of "0", while "5" or null gives "1".
        inited = !"0".equals(crpo) ? "1" : "0";
    }
}
