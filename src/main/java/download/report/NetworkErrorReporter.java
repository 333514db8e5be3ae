/*
 * Reports failed downloads. report branches on the config's type: types of 1000 and above get a
 * JSON record with time, file name, error, network name and the IPs of the original and download
 * hosts. That record is stored under "plugin" in the config extras and then queued as a
 * ReportTask. Lower types are queued only if isValidBizType accepts them. ReportTask writes one
 * comma-separated error log line per failure. Host-to-IP lookups share the static ipCache, which
 * is filled from FileDownloadAgent's ping output whenever a host is neither an IPv4 literal nor
 * already cached.
 */
package download.report;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.privacy.constant.NetworkType;
import app.util5.StringUtils;
import download.agent2.FileDownloadAgent;
import d.a.s.a.b.executor.ExecutorHolder;
import download.task.DownloadTaskHelper;

public class NetworkErrorReporter {


    public static final String TAG = "a";

    /**
     * Maps a host name to its resolved IP. Entries are added here and not removed, so a host is
     * pinged at most once per successful lookup.
     */
    public static volatile ConcurrentHashMap<String, String> ipCache = new ConcurrentHashMap<>();
    /**
     * isValidBizType rejects these before any range check. Within report it is consulted only for
     * types below 1000, because types of 1000 and above skip the filter.
     */
    public static int[] blackListBizTypes = {-1, 0, 11, 10, 19};

    public static void report(FileDownloadObject task) {
        int bizType = task.getDownloadConfig().type;
        // Any type of 1000 or more takes this branch, including values outside the ranges
        // isValidBizType accepts, such as 5000.
        boolean isDownloadImage = bizType >= 1000;
        // 不经过滤，采集网络信息后直接上报
        if (isDownloadImage) {
            String errorCode = task.errorCode;
            String errorInfo = task.errorInfo;
            String vrsUrl = task.url;
            String downloadUrl = task.getDownloadUrl();
            String downloadName = task.getFileName();
            long timestamp = System.currentTimeMillis();
            JSONObject obj = new JSONObject();
            try {
                String netcode = DeviceUtils.getNetworkName(QyContext.g());
                // Minute precision in the default locale; SimpleDateFormat.format accepts the long
                // timestamp as a Number.
                obj.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timestamp));
                obj.put("name", downloadName);
                obj.put("errCode", errorCode);
                obj.put("errInfo", errorInfo);
                obj.put("net", netcode);
                //上报原始链接的IP
                obj.put("orignalUrl", vrsUrl);
                String host = StringUtils.getHost(vrsUrl);
                if (!TextUtils.isEmpty(host)) {
                    String ipAddress = null;
                    if (NetworkErrorReporter.isIpAddress(host)) {
                        ipAddress = host;
                        DebugLog.infoArgs(TAG, "get original ip from host:", ipAddress);
                    } else {
                        //通过host获取ip，走ip缓存
                        boolean contains;
                        // This lock is the same class monitor that the synchronized getCachedIp
                        // uses.
                        synchronized (NetworkErrorReporter.class) {
                            contains = NetworkErrorReporter.ipCache.containsKey(host);
                        }
                        if (contains) {
                            ipAddress = NetworkErrorReporter.getCachedIp(host);
                            DebugLog.infoArgs(TAG, "get original ip from cache:", ipAddress);
                        } else {
                            // On a cache miss, the IP comes from the host's ping output, parsed by
                            // FileDownloadAgent.extractIp.
                            String pingInfo = FileDownloadAgent.pingHost(host);
                            ipAddress = FileDownloadAgent.extractIp(pingInfo);
                            DebugLog.infoArgs(TAG, "get original ip from ping:", ipAddress);
                        }
                    }
                    // Only a non-empty IP is reported and cached, so a failed lookup is retried by
                    // the next report for that host.
                    if (!TextUtils.isEmpty(ipAddress)) {
                        obj.put("originalIp", ipAddress);
                        synchronized (NetworkErrorReporter.class) {
                            NetworkErrorReporter.ipCache.put(host, ipAddress);
                        }
                    }
                }

                //上报下载链接的IP
                obj.put("downloadUrl", downloadUrl);
                // Same steps as above for the download url's host. It shares ipCache, so a host
                // that appears in both urls is resolved once.
                String downloadHost = StringUtils.getHost(downloadUrl);
                if (!TextUtils.isEmpty(downloadHost)) {
                    String ip = null;
                    if (NetworkErrorReporter.isIpAddress(downloadHost)) {
                        ip = downloadHost;
                        DebugLog.infoArgs(TAG, "get download ip from host:", ip);
                    } else {
                        //通过host获取ip，走ip缓存
                        boolean downloadHostCached;
                        synchronized (NetworkErrorReporter.class) {
                            downloadHostCached = NetworkErrorReporter.ipCache.containsKey(downloadHost);
                        }
                        if (downloadHostCached) {
                            ip = NetworkErrorReporter.getCachedIp(downloadHost);
                            DebugLog.infoArgs(TAG, "get download ip from cache:", ip);
                        } else {
                            String downPinginfo = FileDownloadAgent.pingHost(downloadHost);
                            ip = FileDownloadAgent.extractIp(downPinginfo);
                            DebugLog.infoArgs(TAG, "get download ip from ping:", ip);
                        }
                    }
                    if (!TextUtils.isEmpty(ip)) {
                        obj.put("downloadIp", ip);
                        synchronized (NetworkErrorReporter.class) {
                            NetworkErrorReporter.ipCache.put(downloadHost, ip);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.infoArgs(NetworkErrorReporter.TAG, "network erro context:", obj.toString());
            String objStr = obj.toString();
            // Written into the config extras before the ReportTask is queued.
            task.getDownloadConfig().extras.put("plugin", objStr);

            ReportTask reportTask = new ReportTask(task);
            ExecutorHolder.executor.submit(reportTask, TAG);
        } else if (NetworkErrorReporter.isValidBizType(bizType)) {
            // 其他类型的下载，要经过过滤
            ReportTask reportTask = new ReportTask(task);
            ExecutorHolder.executor.submit(reportTask, TAG);
        }
    }

    /**
     * The blacklist is checked first, then the accepted ranges 1 to 100, 1000 to 1100 and 2000 to
     * 2100. Examples: 11 gives false as blacklisted, 50 gives true, 150 gives false as out of
     * range, and 2050 gives true.
     */
    public static boolean isValidBizType(int type) {
        for (int i = 0; i < blackListBizTypes.length; i++) {
            if (blackListBizTypes[i] == type) {
                DebugLog.infoObject(TAG, "black list biz type:" + type);
                return false;
            }
        }
        if (type >= 1000 && type <= 1100) {
            return true;
        }
        if (type >= 1 && type <= 100) {
            return true;
        }
        if (type >= 2000 && type <= 2100) {
            return true;
        }
        DebugLog.infoObject(TAG, "illegal biz type:" + type);
        return false;
    }

    /**
     * Runs on the executor. It reads the task's fields when it runs, not when it is queued, so
     * status and sizes reflect the task at that later moment.
     */
    public static class ReportTask implements Runnable {

        public FileDownloadObject task;

        public ReportTask(FileDownloadObject task) {
            this.task = task;
        }

        @Override
        public void run() {
            StringBuilder xlogElem = new StringBuilder();
            xlogElem.append(task.getFileName()).append(",").append(task.getDownloadConfig().type).append(",")
                    .append(task.status).append(",").append(task.totalSize).append(",")
                    .append(task.completeSize).append(",").append(task.getDownloadPlatform()).append(",")
                    .append(task.getRealUrl()).append(",");
            Context context = QyContext.g();
            DownloadTaskHelper.getTaskMarker();
            NetworkType nt = DeviceUtils.getNetworkType(context);
            String netcode = DeviceUtils.getNetworkName(context);
            // The network part combines the NetworkType and the network name with a fixed
            // "(tf:false,ts:unknown)" suffix. The error code, error info and url follow, with e:
            // and ei: prefixes on the first two.
            xlogElem.append(nt + "-" + netcode + "(tf:false,ts:unknown)").append(",")
                    .append("e:").append(task.errorCode).append(",")
                    .append("ei:").append(task.errorInfo).append(",")
                    .append(task.url);
            // The same line is logged twice: at error level under "DOWNLOAD_filedownload" and at
            // info level under TAG.
            DebugLog.error("DOWNLOAD_filedownload", xlogElem.toString());
            DebugLog.infoObject(NetworkErrorReporter.TAG, "file download xlog record:" + xlogElem.toString());
        }

    }


    public static boolean isIpAddress(CharSequence ipAddress) {
        final String IPADDRESS_PATTERN =
            "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";

        if (ipAddress == null || ipAddress.length() <= 0) {
            return false;
        }
        return Pattern.matches(IPADDRESS_PATTERN, ipAddress);
    }

    /**
     * Returns null for a host with no entry; being static synchronized, it holds the class lock
     * like the blocks in report.
     */
    public static synchronized String getCachedIp(String host) {
        return ipCache.get(host);
    }


}
