/*
 * Global switches that AlignHandler reads to decide whether and where debug images are saved.
 */
package app.camera.align;

public class DebugConfig {

    /**
     * 保存原始图片
     */
    public static boolean saveOriginal = false;

    /**
     * 保存对齐结果
     */
    public static boolean saveResult = false;

    /**
     * 图片存储路径
     */
    public static String savePath;
}
