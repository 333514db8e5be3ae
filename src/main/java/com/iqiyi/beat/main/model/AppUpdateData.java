package com.iqiyi.beat.main.model;

/**
 * What app/version_check answers: whether a newer version exists, its name and notes, and the page
 * that offers it (empty when there is nothing newer).
 */
public class AppUpdateData {
    private Boolean update;
    private String versionName;
    private String versionInfo;
    private String redirectUrl;

    public Boolean getUpdate() {
        return update;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
