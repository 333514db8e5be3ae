/*
 * Wraps a native line detector that checks whether a box in a camera frame lines up with a scan
 * rectangle. align turns the optional rectangle into four coordinates and lets the native call
 * fill the per-side flags and the found box inside a fresh result. It returns that result with the
 * aligned flag set from the native return value.
 */
package com.iqiyi.pay.wallet.scan.detection;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BoxAlignUtils {
    static {
        // Runs once when the class is first used; if the library cannot be loaded, the load throws
        // and no method here can run.
        System.loadLibrary("qyboxalign");
    }

    public static class AlignResult {
        public Bitmap bitmap = null;
        public boolean aligned = false;
        public boolean[] edges = new boolean[4];//left, top, right, bottom
        public Rect box = new Rect();

        @Override
        public String toString() {
            String result = "Result: aligned: " + aligned;
            String gap = "\n\t";
            result += gap + "Left: " + edges[0] + ", " + box.left;
            result += gap + "Top: " + edges[1] + ", " + box.top;
            result += gap + "Right: " + edges[2] + ", " + box.right;
            result += gap + "Bottom: " + edges[3] + ", " + box.bottom;
            return result;
        }
    }

    public static AlignResult align(byte[] data, int width, int height, Rect scanBox) {
        int scanL, scanT, scanR, scanB;
        if (scanBox == null) {
            // With no scan rectangle, all four bounds are sent as -1.
            scanL = scanT = scanR = scanB = -1;
        } else {
            scanL = scanBox.left;
            scanT = scanBox.top;
            scanR = scanBox.right;
            scanB = scanBox.bottom;
        }

        AlignResult ret = new AlignResult();

        ret.aligned = detectBoxLine(data, width, height, scanL, scanT, scanR, scanB, ret.edges, ret.box);

        return ret;
    }

    /**
     * @param data            帧数据
     * @param width           帧宽度
     * @param height          帧高度
     * @param left            左侧坐标
     * @param top             上侧坐标
     * @param right           右侧坐标
     * @param bottom          下侧坐标
     * @param hasBoundaryLine 是否有边框直线，顺序为：左、上、右、下
     * @param detectBox       检测到边框的坐标
     * @return 是否对齐
     */
    private static native boolean detectBoxLine(byte[] data, int width, int height, int left, int top, int right, int bottom, boolean[] hasBoundaryLine, Rect detectBox);
}
