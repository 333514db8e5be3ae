// Stand-in for the Baidu location SDK (com.baidu.location, served by no Maven registry):
// LocationClientOption, how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
    /** Interval of repeated fixes in ms; below 1000 a request gives one fix. */
    public int scanSpan;
    public boolean openGps;
    public String coorType = "gcj02";

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
