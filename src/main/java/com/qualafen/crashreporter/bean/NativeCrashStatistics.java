/*
 * Holds the values for one report under the tag's name and URL, with t fixed at "50318_2" and tt
 * at "0". Unlike the Flutter and Js variants, crashtp is passed in by the caller, and the private
 * inited is computed from crpo.
 */
package com.qualafen.crashreporter.bean;

import xcrash.annotation.ReportTag;

@ReportTag(name = "dragon_qos", requestUrl = "http://events.example/qos", isEncode = true)
public class NativeCrashStatistics {

    public final String t = "50318_2";
    public final String tt = "0";
    public String crshid;
    public String po;
    public String crpo;
    private String inited;
    public String crashtp;
    public String crplg;
    public String othdt;
    public String crplgv;
    public String pchv;

    public NativeCrashStatistics(String crshid, String po, String crpo, String crashtp, String crplg, String othdt,
                                 String crplgv, String pchv) {
        this.crshid = crshid;
        this.po = po;
        this.crpo = crpo;
        this.crashtp = crashtp;
        this.crplg = crplg;
        this.othdt = othdt;
        this.crplgv = crplgv;
        this.pchv = pchv;

        // Only the exact string "0" gives an inited of "0". A null crpo falls to the else branch
        // and gives "1".
        if ("0".equals(crpo)) {
            inited = "0";
        } else {
            inited = "1";
        }
    }
}
