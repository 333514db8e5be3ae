/*
 * Holds the values for one report under the tag's name and URL, carrying only the fixed t
 * "50318_1" and a pchv from the constructor.
 */
package com.qualafen.crashreporter.bean;

import xcrash.annotation.ReportTag;

@ReportTag(name = "dragon_qos", requestUrl = "http://events.example/qos", isEncode = true)
public class StartupStatistics {

    public final String t = "50318_1";
    public String pchv;

    public StartupStatistics(String pchv) {
        this.pchv = pchv;
    }
}
