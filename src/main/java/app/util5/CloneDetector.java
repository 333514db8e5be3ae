/*
 * Builds a comma-joined list of flag codes that suggest the app runs as a copy or inside a host
 * app. "1" means the package's local socket name is taken. "2" means the package appears twice in
 * the installed list. "3" means two or more whitelisted packages are installed. "4" means the
 * files directory is at neither usual path. A socket that binds stays in the field, so later calls
 * skip that check.
 */
package app.util5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.LocalServerSocket;

import com.velreren.security.fingerprint.utils.DfpDebugHelper;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.common.util.CoroutineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloneDetector {

    public List<String> whitelistedPackages = Arrays.asList(new String[]{"do.multiple.cloner", "com.vphonegaga.faqweb",
            "com.vphonegaga.appmarket"});
    public volatile LocalServerSocket localServerSocket;

    public volatile static CloneDetector sharedInstance;
    public static List<PackageInfo> installedPackages;

    /**
     * Reads the installed list once and caches it for the process, so packages installed later are
     * not seen.
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        if (installedPackages == null) {
            installedPackages = context.getPackageManager()
                    .getInstalledPackages(0);
        }
        return installedPackages;
    }

    /**
     * 获取克隆标志
     * @param context context
     * @return 克隆标志
     */
    public String detectCloneFlags(Context context) {
        List<String> tempList = new ArrayList<>();
        int tmpCloneCount = 0;
        int whiteCount = 0;
        int socketCheck = 0;
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        // 同名本地套接字已被占用说明另一个实例在运行
        if (localServerSocket == null) {
            try {
                // On success the socket stays open in the field; on failure the field stays null
                // and the next call tries again.
                localServerSocket = new LocalServerSocket("dfp" + packageName);
            } catch (IOException localIOException) {
                String message = localIOException.getMessage();
                // Only this exact message sets flag 1; any other IO failure adds no flag.
                if ((message != null) && (message.equals("Address already in use"))) {
                    socketCheck = 1;
                }
            }
        }
        if (socketCheck != 0) {
            tempList.add("1");
        }

        try{
            String pkgName = context.getPackageName();//当前应用包名
            List<PackageInfo> pkgs = getInstalledPackages(context);
            DfpDebugHelper.addMsg("pkgs.size=" + pkgs.size());
            for (PackageInfo packageInfo : pkgs){
                // The normal list holds the own package once, so two matches give flag 2.
                if (pkgName.equals(packageInfo.packageName)){
                    DfpDebugHelper.addMsg(pkgName);
                    tmpCloneCount++;
                }
                if (whitelistedPackages.contains(packageInfo.packageName)) {
                    ++whiteCount;
                }
            }
        }catch(Throwable t){
            // A failure is only logged, and the counts reached so far still decide flags 2 and 3.
            FpDebugLog.log(t.getMessage());
        }
        if (tmpCloneCount >= 2) {
            tempList.add("2");
        }
        // For example, two of the three whitelisted packages installed give whiteCount 2 and flag
        // 3.
        if (whiteCount >= 2) {
            tempList.add("3");
        }
        // 存储路径检验
        String filesPath = context.getFilesDir().getAbsolutePath();
        String dataDataFilesPath = "/data/data/" + context.getPackageName() + "/files";
        String userZeroFilesPath = "/data/user/0/" + context.getPackageName() +"/files";
        DfpDebugHelper.addMsg(filesPath);
        // For example, a path under /data/user/10/ matches neither form and adds flag 4.
        boolean isAbnormalPath = !dataDataFilesPath.equals(filesPath) && !userZeroFilesPath.equals(filesPath);
        if(isAbnormalPath) {
            tempList.add("4");
        }

        // Flags appear in check order, so a result reads like 1,4.
        return CoroutineUtils.join(",", tempList);
    }
}
