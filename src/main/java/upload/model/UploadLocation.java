/*
 * Holds a latitude and longitude as primitive doubles. ParamRequester.getUploadParams serializes
 * it with Gson into the request body under those two keys, so both are always present.
 */
package upload.model;

import com.google.gson.annotations.SerializedName;
public final class UploadLocation {
    public UploadLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UploadLocation(latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Each coordinate is hashed like Double.hashCode, by xoring the high and low 32 bits of
        // its bit pattern. The two hashes are then combined as 31 × latitude hash + longitude
        // hash.
        long doubleToLongBits = Double.doubleToLongBits(this.latitude);
        int i = ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31;
        long doubleToLongBits2 = Double.doubleToLongBits(this.longitude);
        return i + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadLocation)) {
            return false;
        }
        UploadLocation uploadLocation = (UploadLocation) obj;
        // Double.compare, unlike ==, makes NaN equal to NaN and 0.0 unequal to -0.0, which keeps
        // equals consistent with the bit-based hashCode.
        return Double.compare(this.latitude, uploadLocation.latitude) == 0 && Double.compare(this.longitude, uploadLocation.longitude) == 0;
    }
}
