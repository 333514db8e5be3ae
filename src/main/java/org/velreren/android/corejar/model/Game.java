package org.velreren.android.corejar.model;

import java.io.Serializable;

/** An app a web page asks to download. */
public class Game implements Serializable {

    public String appDownloadUrl;
    public String tunnelData;
    public String appName;
    public String iconUrl;
    public String packageName;

    public Game() {
    }

    @Override
    public String toString() {
        return "Game{appName=" + appName + ", packageName=" + packageName + ", appDownloadUrl=" + appDownloadUrl + "}";
    }
}
