/*
 * Static helpers for a download pipeline: they add optional headers to an HTTP connection, delete
 * and rename files, check free space on the storage volumes, clean up URL strings and report the
 * outcome of a download. The only shared state they touch is remainingSize, which hasEnoughSpace
 * overwrites whenever it picks a volume. For a non-null object with an accepted business type,
 * reportQos sends the same outcome twice: once as a statistics object through the delivery manager
 * and once as a QosPingback with short parameter keys. pingHost and waitWhile block the calling
 * thread, for the length of a four-packet ping and for whole seconds respectively.
 */
package download.agent2;

import android.content.Context;
import android.text.TextUtils;

import app.debuglog.DebugLog;
import app.message.delivery.DeliveryManager;
import app.device.util.DeviceUtils;
import app.util5.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.download.webview.WebViewDownloadUtils;
import download.report.NetworkErrorReporter;
import download.task.DownloadTaskHelper;
import app.pingback4.QosPingback;
import app.prefs.StorageUtils;
import app.prefs.StorageVolume;
import app.statistics.FileDownloadStatistics;
import storage.files.FileUtils;

public class FileDownloadAgent {

    public static boolean multiLinkEnabled;
    /**
     * Holds the free byte count of the last volume picked by hasEnoughSpace; it is left unchanged
     * when the multi-volume search matches no volume.
     */
    public static long remainingSize;
    public static long lastTrafficTime;

    /**
     * Returns at once unless the device is on a mobile network or the request is multi-link.
     * Otherwise it splits the parameter string at "userid=": the text before it, minus the one
     * separator character, becomes one header and the rest becomes another. For "k=v&userid=42"
     * the index is 4, so "k=v" becomes header k: v and "userid=42" becomes header userid: 42.
     */
    public static void addTrafficParams(Context context, HttpURLConnection connection, boolean isMultiLink) {
        boolean isMobile = DeviceUtils.isMobileNetwork(context);
        DebugLog.infoArgs("FileDownloadAgent", "isMobileNetwork:", isMobile);
        DebugLog.infoArgs("FileDownloadAgent", "isMultiLink:", isMultiLink);
        if (!isMobile && !isMultiLink) {
            return;
        }
        // no source for the traffic params is wired in, so they stay empty
        String trafficParams = "";
        // A null connection makes the call do nothing beyond the network-type logging.
        if (connection != null) {
            if (!TextUtils.isEmpty(trafficParams)) {
                String trafficValue = "";
                DebugLog.infoArgs("FileDownloadAgent", "trafficParams:", trafficParams);
                int valueStartIndex = trafficParams.indexOf("userid=");
                if (valueStartIndex != -1) {
                    trafficValue = trafficParams.substring(0, valueStartIndex - 1);
                    String flowKey = trafficParams.substring(valueStartIndex);
                    if (!TextUtils.isEmpty(flowKey)) {
                        String[] flowKeyArray = flowKey.split("=");
                        // A pair is added only when the split gives exactly two parts, so a value
                        // that holds its own "=" splits into three and is dropped.
                        if (flowKeyArray.length == 2) {
                            connection.addRequestProperty(flowKeyArray[0], flowKeyArray[1]);
                            DebugLog.infoArgs("FileDownloadAgent", "key:", flowKeyArray[0], "  value:", flowKeyArray[1]);
                        }
                    }
                }
                if (!TextUtils.isEmpty(trafficValue)) {
                    DebugLog.infoArgs("FileDownloadAgent", "trafficValue:", trafficValue);
                    String[] tempArray = trafficValue.split("=");
                    if (tempArray.length == 2) {
                        connection.addRequestProperty(tempArray[0], tempArray[1]);
                        DebugLog.infoArgs("FileDownloadAgent", "key:", tempArray[0], "  value:", tempArray[1]);
                    } else {
                        DebugLog.infoArgs("FileDownloadAgent", "addTrafficParamsToHeader:split traffic value failed");
                    }
                } else {
                    DebugLog.infoArgs("FileDownloadAgent", "addTrafficParamsToHeader:parse traffic value failed");
                }
            } else {
                DebugLog.infoArgs("FileDownloadAgent", "addTrafficParamsToHeader:get traffic params failed");
            }
        }
    }

    /**
     * Returns true when there is nothing to delete, either an empty path or no file, and otherwise
     * the result of File.delete. The file is first renamed with a ".del" suffix. If that rename
     * fails, the original path is deleted instead, so a failed rename alone does not fail the
     * call.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                File rename = new File((String.valueOf(filePath) + ".del"));
                if (file.renameTo(rename)) {
                    file = rename;
                } else {
                    DebugLog.infoArgs("FileDownloadAgent", filePath, " rename file failed");
                }

                boolean result = file.delete();
                if (!result) {
                    DebugLog.infoArgs("FileDownloadAgent", filePath, " delete file failed");
                }

                return result;
            } else {
                return true;
            }
        }
    }

    /**
     * Does nothing for a null object or for a business type that NetworkErrorReporter rejects.
     * Otherwise the same fields go out in two reports, first a FileDownloadStatistics object and
     * then a QosPingback. Error details are attached only for two statuses: status 3 adds error
     * code, error info and the download URL in display form, and status 6 adds error code and info
     * alone; any other status sends no error fields.
     */
    public static void reportQos(Context context, FileDownloadObject downloadObject, int status) {
        FileDownloadStatistics bean;
        if (downloadObject != null) {
            int myBizType = downloadObject.getDownloadConfig().type;
            if (NetworkErrorReporter.isValidBizType(myBizType)) {
                bean = new FileDownloadStatistics();
                bean.stat = String.valueOf(status);
                bean.dltype = String.valueOf(downloadObject.getDownloadPlatform());
                bean.biz = String.valueOf(myBizType);
                bean.fid = downloadObject.url;
                bean.fname = downloadObject.getFileName();
                bean.fsize = String.valueOf(downloadObject.totalSize);
                bean.ismanual = "0";
                bean.ishttpdns = downloadObject.getDownloadConfig().useHttpDns ? "1" : "0";
                bean.recomtype = String.valueOf(downloadObject.getDownloadConfig().recomType);
                bean.redirecttime = String.valueOf(downloadObject.redirectTime);
                bean.redirectnum = String.valueOf(downloadObject.redirectTimes);
                bean.avgspeed = String.valueOf(downloadObject.getAvgSpeed());
                bean.patch = "0";
                bean.loginfo = WebViewDownloadUtils.buildDownloadIpJson(downloadObject);
                if (status != 3) {
                    if (status == 6) {
                        bean.errcode = downloadObject.errorCode;
                        bean.errorinfo = downloadObject.errorInfo;
                    }
                } else {
                    bean.errcode = downloadObject.errorCode;
                    bean.errorinfo = downloadObject.errorInfo;
                    bean.redirectIp = StringUtils.toDisplayString(downloadObject.getDownloadUrl());
                    DebugLog.infoArgs("FileDownloadQosPingback", downloadObject.getFileName(), "errorInfo:", downloadObject.errorInfo);
                    DebugLog.infoArgs("FileDownloadQosPingback", downloadObject.getFileName(), "redirectIp:", bean.redirectIp);
                }

                if (!TextUtils.isEmpty(bean.biz)) {
                    DeliveryManager.getInstance().deliver(context, bean);
                    DebugLog.infoArgs("FileDownloadQosPingback", bean.toString());
                }

                DownloadTaskHelper.getTaskMarker();
            }
        }

        if (downloadObject != null) {
            if (NetworkErrorReporter.isValidBizType(downloadObject.getDownloadConfig().type)) {
                HashMap<String, String> params = new HashMap<>();
                int newBizType = downloadObject.getDownloadConfig().type;
                params.put("fid", downloadObject.url);
                params.put("fname", downloadObject.getFileName());
                params.put("fsz", String.valueOf(downloadObject.totalSize));
                params.put("biz", String.valueOf(newBizType));
                params.put("dlt", String.valueOf(downloadObject.getDownloadPlatform()));
                params.put("stat", String.valueOf(status));
                params.put("loginfo", WebViewDownloadUtils.buildDownloadIpJson(downloadObject));
                params.put("rdnum", String.valueOf(downloadObject.redirectTimes));
                params.put("rdtm", String.valueOf(downloadObject.redirectTime));
                params.put("ismn", "0");
                params.put("avgsp", String.valueOf(downloadObject.getAvgSpeed()));
                params.put("ishd", downloadObject.getDownloadConfig().useHttpDns ? "1" : "0");
                params.put("rctp", String.valueOf(downloadObject.getDownloadConfig().recomType));
                params.put("patch", "0");
                if (status != 3) {
                    if (status == 6) {
                        params.put("ec", downloadObject.errorCode);
                        params.put("errinfo", downloadObject.errorInfo);
                    }
                } else {
                    String errorInfo;

                    // For error code "10000" the error text is replaced by the available size of
                    // every storage volume, each followed by "#", so two volumes with 100 and 200
                    // bytes give "AvailableSize:100#AvailableSize:200#". Any exception while
                    // reading the volumes leaves the text empty.
                    if ("10000".equals(downloadObject.errorCode)) {
                        try {
                            if (StorageUtils.SOTRAGE_VOLUMES != null) {
                                // The loop walks a new list built from the static volume
                                // collection, not the collection itself.
                                ArrayList<StorageVolume> items = new ArrayList(StorageUtils.SOTRAGE_VOLUMES);
                                StringBuilder itemString = new StringBuilder();

                                for (StorageVolume item : items) {
                                    itemString.append("AvailableSize:").append(item.getAvailableSize()).append("#");
                                }

                                errorInfo = itemString.toString();
                            } else {
                                errorInfo = "";
                            }
                        } catch (Exception ignore) {
                            errorInfo = "";
                        }
                    } else {
                        errorInfo = downloadObject.errorInfo;
                    }

                    params.put("ec", downloadObject.errorCode);
                    params.put("errinfo", errorInfo);
                    String redirectIp = StringUtils.toDisplayString(downloadObject.getDownloadUrl());
                    params.put("rdip", redirectIp);
                    DebugLog.infoArgs("FileDownloadQosPingback", downloadObject.getFileName(), "errorInfo:", downloadObject.errorInfo);
                    DebugLog.infoArgs("FileDownloadQosPingback", downloadObject.getFileName(), "redirectIp:", redirectIp);
                }

                QosPingback pingback = QosPingback.obtain();
                pingback.type = "11";
                pingback.category = "univdl";
                pingback.addParams(params);
                pingback.timestamp = 30000L;
                pingback.send();
            }
        }

    }

    /**
     * Joins the storage directory named "Download" and the file name with "/"; the name is used as
     * given.
     */
    public static String getDownloadPath(Context context, String fileName) {
        java.io.File dir = StorageUtils.getStorageDir(context, "Download");
        return dir + "/" + fileName;
    }

    public static String extractIp(String intputIps) {
        Pattern compile = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
        Matcher matcher = compile.matcher(intputIps);
        String ip = "";
        if (matcher.find()) {
            ip = matcher.group();
            DebugLog.infoArgs("FileDownloadAgent", ip);
        }

        return ip;
    }

    /**
     * Runs the system ping with four packets and returns its whole standard output, each line
     * ending in "\n". It returns null when the host is empty or starts with "-", or when an I/O
     * error or interrupt occurs.
     */
    public static String pingHost(String host) {
        String cmd = "";
        Process process = null;
        InputStream in = null;
        BufferedReader reader = null;
        String pingResult = null;

        try {
            host = StringUtils.toDisplayString(host);
            // A leading "-" is rejected so that ping cannot read the host as an option.
            if (TextUtils.isEmpty(host) || host.startsWith("-")) {
                return null;
            } else {
                cmd = "ping -c 4 " + host;
                DebugLog.infoArgs("FileDownloadAgent", "[cmd]: ", cmd);
                // Passing an argument array runs ping directly, without a shell, so spaces or
                // shell characters in the host stay inside that single argument.
                process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "4", host});
                in = process.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuilder builder = new StringBuilder();

                String result;
                // Output is read to the end before waitFor, so the child process is not left
                // blocked on a full output pipe while this thread waits for it to exit.
                while ((result = reader.readLine()) != null) {
                    builder.append(result).append("\n");
                }

                process.waitFor();
                result = builder.toString();
                pingResult = result;
            }
        } catch (IOException ignore) {
        } catch (InterruptedException ignore) {
        } finally {
            // Runs on every path, including the early return, and destroys the process so it does
            // not outlive the call.
            FileUtils.closeQuietly(reader);
            FileUtils.closeQuietly(in);
            if (process != null) {
                process.destroy();
            }

        }

        return pingResult;
    }

    /**
     * Renames when the source exists and returns the result of renameTo. If the source is missing
     * but the target exists, the rename counts as already done and true is returned; if both are
     * missing, the result is false.
     */
    public static boolean renameFile(File oldName, File newName) {
        if (oldName != null && oldName.exists()) {
            boolean result = oldName.renameTo(newName);
            DebugLog.infoArgs("FileDownloadAgent", "rename to:", newName.getAbsolutePath());
            return result;
        } else if (newName != null && newName.exists()) {
            DebugLog.infoArgs("FileDownloadAgent", "file exist,do not need rename:", newName.getAbsolutePath());
            return true;
        } else {
            if (newName != null) {
                DebugLog.errorFormatted("FileDownloadAgent", "rename error:", newName.getAbsolutePath());
            }

            return false;
        }
    }

    /**
     * Decides whether the volume holding a path has more than needSpace bytes free. With
     * ignoreReserved the volume's available size is used, otherwise its usable size. The check is
     * strict, so 500 free bytes for a 500 byte need gives false.
     */
    public static boolean hasEnoughSpace(String path, long needSpace, boolean ignoreReserved) {
        ArrayList<StorageVolume> items = new ArrayList(StorageUtils.SOTRAGE_VOLUMES);
        int size = items.size();
        long freeSize;
        if (size == 1) {
            StorageVolume storageVolume = (StorageVolume) items.get(0);
            remainingSize = freeSize = ignoreReserved ? storageVolume.getAvailableSize() : storageVolume.getUsableSize();
            // A single volume that reports zero free bytes is treated as having room.
            if (remainingSize == 0L) {
                return true;
            } else {
                return freeSize > needSpace;
            }
        } else {
            // With several volumes, the first one whose path is a prefix of the given path
            // decides. If none matches, the answer is true and remainingSize keeps its old value.
            for (StorageVolume item : items) {
                DebugLog.infoObject("FileDownloadAgent", new StringBuilder().append("item:").append(item.toString()).toString());
                if (path.startsWith(item.path)) {
                    remainingSize = freeSize = ignoreReserved ? item.getAvailableSize() : item.getUsableSize();
                    return freeSize > needSpace;
                }
            }

            return true;
        }
    }

    /**
     * Goes through deleteFile, so the rename-then-delete steps apply; the result of the delete is
     * dropped.
     */
    public static void deleteIfExists(File file) {
        if (file != null && file.exists()) {
            deleteFile(file.getAbsolutePath());
        }
    }

    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        } else if (url.startsWith("http")) {
            return url;
        } else if (url.startsWith("ttp://")) {
            return ("h" + url);
        } else if (url.startsWith("://")) {
            return ("http" + url);
        } else {
            return url.startsWith("//") ? ("http:" + url) : url;
        }
    }

    /**
     * "pkg" becomes "[pkg]"; null or empty input is returned unchanged.
     */
    public static String wrapInBrackets(String packageName) {
        return !TextUtils.isEmpty(packageName) ? ("[" + packageName + "]") : packageName;
    }

    /**
     * Builds "(+elapsed)" from the milliseconds since startTime, so a start of 1000 read at 1250
     * gives "(+250)".
     */
    public static String formatElapsed(long startTime) {
        return new StringBuilder().append("(+").append(System.currentTimeMillis() - startTime).append(")").toString();
    }

    /**
     * The condition arrives as a copied value and is never read again. When it is true, the loop
     * sleeps millis / 1000 whole seconds, so 2500 gives two one-second sleeps; when it is false,
     * the method returns at once.
     */
    public static void waitWhile(boolean condition, long millis) {
        long seconds = millis / 1000L;
        int count = 0;

        while (condition && count < seconds) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignore) {
                // Restoring the interrupt flag makes each later Thread.sleep throw at once, so the
                // remaining iterations run out without sleeping.
                Thread.currentThread().interrupt();
            }

            ++count;
        }

    }
}
