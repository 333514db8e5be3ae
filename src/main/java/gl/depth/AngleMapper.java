/*
 * Converts degree ranges to radians and precomputes two linear slopes. slopeA maps the latitude
 * range onto the from/to angle range, and slopeB maps the longitude range onto the from/to scale
 * range. Bounds are widened and clamped before the slopes are computed. Two SmoothedAverage
 * filters are created with different damping and thresholds.
 */
package gl.depth;

public class AngleMapper {
    public double fovX;
    public double fovY;
    public double minLatitude;
    public double maxLatitude;
    public double minLongitude;
    public double maxLongitude;
    public double fromAngle;
    public double toAngle;
    public double fromScale;
    public double toScale;
    public double valueX;
    public double valueY;
    public double slopeA;
    public double slopeB;
    public boolean locked;
    /**
     * Five-sample windows; the pitch filter damps with 0.3 and threshold 0.2, the yaw filter with
     * 0.1 and threshold 0.3.
     */
    public SmoothedAverage pitchFilter = new SmoothedAverage(5, 0.3f, 0.2d);
    public SmoothedAverage yawFilter = new SmoothedAverage(5, 0.1f, 0.3d);

    public AngleMapper(int minLat, int maxLat, double fromDegrees, double toDegrees, int minLon, int maxLon, double fromScaleDegrees, double toScaleDegrees) {
        this.fovX = 16.707963267948966d;
        this.fovY = 16.707963267948966d;
        this.fromAngle = fromDegrees;
        this.fromAngle = Math.toRadians(this.fromAngle);
        this.toAngle = toDegrees;
        this.toAngle = Math.toRadians(this.toAngle);
        this.fromScale = fromScaleDegrees;
        this.fromScale = Math.toRadians(this.fromScale);
        this.toScale = toScaleDegrees;
        this.toScale = Math.toRadians(this.toScale);
        // An empty range is widened by one degree on each side to avoid a zero divisor: 30..30
        // becomes 29..31, and 0..0 becomes -1..1, which clamps to 0..1.
        if (minLat == maxLat) {
            --minLat;
            ++maxLat;
        }

        if (minLat < 0) {
            minLat = 0;
        }

        if (maxLat > 90) {
            maxLat = 90;
        }

        if (minLon == maxLon) {
            --minLon;
            ++maxLon;
        }

        if (minLon < 0) {
            minLon = 0;
        }

        if (maxLon > 90) {
            maxLon = 90;
        }

        this.maxLatitude = Math.toRadians(maxLat);
        this.minLatitude = Math.toRadians(minLat);
        this.minLongitude = Math.toRadians(minLon);
        this.maxLongitude = Math.toRadians(maxLon);
        // Example: angles 0 to 30 degrees over latitudes 0 to 60 give slopeA = 0.5, since both
        // differences are in radians and the ratio does not depend on the unit.
        this.slopeA = (this.toAngle - this.fromAngle) / (this.maxLatitude - this.minLatitude);
        this.slopeB = (this.toScale - this.fromScale) / (this.maxLongitude - this.minLongitude);
    }
}
