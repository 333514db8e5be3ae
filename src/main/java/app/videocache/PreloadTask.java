/*
 * Warms the local proxy cache for one address by reading about 512 KB through the proxy's URL and
 * discarding the bytes. BeatPreloadManager fills the fields and submits the task. BeatCache may
 * set cancelled, which is checked before connecting and after each read. Both flags are cleared at
 * the end.
 */
package app.videocache;

import com.iqiyi.beat.main.model.BeatData;

import app.util.AppUtils;
import app.videocache.proxy.ProxyCacheServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PreloadTask implements Runnable {

    public String url;
    public BeatData beatData;
    public ProxyCacheServer proxy;
    // 是否已提交到线程池执行
    public boolean running;
    // 是否已取消
    public boolean cancelled;

    @Override
    public void run() {
        // A task cancelled while still queued returns without connecting and clears both flags.
        if (cancelled) {
            running = false;
            cancelled = false;
            return;
        }
        AppUtils.logCacheInfo("开始预加载：" + 0);
        HttpURLConnection connection = null;
        try {
            // Requests go through the proxy rather than the original address; isCached later
            // inspects the proxy's cache and temp files.
            String proxyUrl = proxy.getProxyUrl(url);

            URL myFileUrl = new URL(proxyUrl);
            connection = (HttpURLConnection) myFileUrl.openConnection();

            // Connecting and each read wait at most 5 seconds before throwing, which ends the task
            // through the catch.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[8192];
            int bytesRead = -1;
            // Starts at -1, so a stream that yields nothing leaves it at -1, which the check after
            // the loop treats as failure. After 64 full 8192-byte reads it is 524,287.
            int totalBytesRead = -1;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // 读取到 bytesRead 字节的数据
                totalBytesRead += bytesRead;
                if (cancelled) {
                    AppUtils.logCacheInfo("结束预加载,beatid=" + beatData.getBeatId() + " beatname:" + beatData.getBeatName());
                    break;
                }
                if (totalBytesRead >= 512 * 1024) {
                    // 预加载512KB
                    AppUtils.logCacheInfo("结束预加载,beatid=" + beatData.getBeatId() + " beatname:" + beatData.getBeatName());
                    break;
                }
            }
            // Only an empty response removes the cache file; a partial read is kept.
            if (totalBytesRead == -1) {
                // 预加载失败
                AppUtils.logCacheInfo("预加载失败,beatid=" + beatData.getBeatId() + " beatname:" + beatData.getBeatName());
                // 删除缓存文件
                File cacheFile = proxy.getCacheFile(url);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
        } catch (Exception e) {
            // Any error is only logged, and the files are left as they are.
            AppUtils.logCacheInfo("异常结束预加载,beatid=" + beatData.getBeatId() + " beatname:" + beatData.getBeatName());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after a normal end or a caught exception; the early return clears the same flags
        // itself.
        running = false;
        cancelled = false;
    }

}
