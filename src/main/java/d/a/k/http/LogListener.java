/*
 * Logging hooks: a debug-mode query and a tagged log call, both left to implementers.
 */
package d.a.k.http;

public interface LogListener {
    // 判断当前是否是调试模式
    boolean isDebug();
    // 记录日志：tag-日志标签，msg-日志内容
    void log(String tag, String msg);
}
