/*
 * Holds control-point arrays for a curve through length points, which is length-1 segments, and
 * solves the tridiagonal system behind them. A length below 1 makes the array size negative and
 * the constructor throws.
 */
package app.chart.curve;

import android.graphics.PointF;

/**
 * 描述：三次曲线的生成类
 */

public class SplineSolver {
    public final int segmentCount;
    public final PointF[] firstControlPoints;
    public final PointF[] secondControlPoints;

    public SplineSolver(int length) {
        segmentCount = length - 1;
        firstControlPoints = new PointF[segmentCount];
        secondControlPoints = new PointF[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            firstControlPoints[i] = new PointF();
            secondControlPoints[i] = new PointF();
        }
    }

    // 三对角方程组的追赶法求解
    public final float[] solve(float[] dataPoint) {
        float[] segment = new float[dataPoint.length];
        float[] weight = new float[dataPoint.length];

        // The matrix has 2 on the first diagonal entry, 4 on the inner rows and 3.5 on the last,
        // with 1 on both off-diagonals. weight[c] keeps each elimination factor for the back pass.
        float divisor = 2.0f;
        segment[0] = dataPoint[0] / 2.0f;
        for (int c = 1; c < segment.length; c++) {
            weight[c] = 1.0f / divisor;
            divisor = (c < segment.length - 1 ? 4.0f : 3.5f) - weight[c];
            segment[c] = (dataPoint[c] - segment[c - 1]) / divisor;
        }

        // Back substitution runs from the last row upward, subtracting weight[i] times the solved
        // value below.
        for (int c = 1; c < segment.length; c++) {
            int i = segment.length - c;
            segment[i - 1] = segment[i - 1] - weight[i] * segment[i];
        }

        // Example: input {d0, d1} gives weight[1] = 0.5 and a divisor of 3, so the result is {d0/2
        // - (d1 - d0/2)/6, (d1 - d0/2)/3}. An empty array fails at index 0.
        return segment;
    }

}
