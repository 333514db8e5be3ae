// Stand-in for the Baidu location SDK (com.baidu.location, served by no Maven registry): BDLocation,
// one location fix.
package com.baidu.location;

public class BDLocation {
    /** A fix from the device's GPS or network provider; no fix at all. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeNone = 0;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final long time;

    public BDLocation(double latitude, double longitude, int locType, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public long getTime() {
        return time;
    }
}
