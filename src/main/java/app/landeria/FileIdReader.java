/*
 * Reads a stored identifier string from hidden folders under the public Downloads directory,
 * trying three locations in order and returning the first non-empty result. The first is
 * Download/.ids/<fileName>, read as plain text. The second is Download/.secIds/<hash>.cfg and the
 * third Download/.<packageName>/.secIds/<hash>.cfg, where hash is HashUtil.hash of the file name;
 * both are decoded with Base64Codec after reading. The result is the empty string when the
 * read-storage permission is not granted or no location yields content.
 */
package app.landeria;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.codec.Base64Codec;
import sdk.base.device.codec.HashUtil;
import app.deviceid.sdk.io.FileIo;

import java.io.File;

public class FileIdReader {
    /**
     * id only ever takes the empty default or content already checked as non-empty, so the result
     * is never null.
     */
    public String readIdFromStorage(Context context, String fileName) {
        String id = "";
        // Without the permission granted no file is touched.
        if(androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            String smartSrc = "";

            File smartDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if(smartDownloadDir != null) {
                File idsDir = new File(smartDownloadDir, ".ids");
                if(idsDir.exists()) {
                    String qyIdsContent = FileIo.readFile(context, new File(idsDir, fileName));
                    if(!TextUtils.isEmpty(qyIdsContent)) {
                        smartSrc = qyIdsContent;
                    }

                    if(!TextUtils.isEmpty(smartSrc)) {
                        id = smartSrc;
                    }
                }
            }

            // 如果第一种方案结果为空，去新路径读取
            if(TextUtils.isEmpty(id)) {
                String packageSrc = "";

                File packageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if(packageDir != null) {
                    // 新路径 Download/.secIds
                    File packageIdsDir = new File(packageDir, ".secIds");
                    if(packageIdsDir.exists()) {
                        String fileMD5 = HashUtil.hash(fileName);
                        String qyIdsContent = FileIo.readFile(context, new File(packageIdsDir, fileMD5 + ".cfg"));
                        if(!TextUtils.isEmpty(qyIdsContent)) {
                            // Decoding runs only on non-empty content; if it yields empty or null,
                            // the check below leaves packageSrc empty.
                            qyIdsContent = Base64Codec.decode(qyIdsContent);
                        }

                        if(!TextUtils.isEmpty(qyIdsContent)) {
                            packageSrc = qyIdsContent;
                        }
                    }
                }
                // This runs even when packageSrc stayed empty, so id is then empty and the check
                // below goes on to the third location.
                id = packageSrc;
            }

            // A hit from either of the first two locations ends the search here; the third is
            // tried only when both gave nothing.
            if(!TextUtils.isEmpty(id)) {
                return id;
            }

            String newPackageSrc = "";

            // 新路径位置
            File newPackageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if(newPackageDir != null) {
                // 新路径 Download/.context.getPackageName()/.secIds
                File newPackageIdsDir = new File(newPackageDir, "." + context.getPackageName() + "/" + ".secIds");
                if(newPackageIdsDir.exists()) {
                    String fileMD5 = HashUtil.hash(fileName) + ".cfg";
                    String qyIdsContent = FileIo.readFile(context, new File(newPackageIdsDir, fileMD5));
                    if(!TextUtils.isEmpty(qyIdsContent)) {
                        qyIdsContent = Base64Codec.decode(qyIdsContent);
                    }

                    if(!TextUtils.isEmpty(qyIdsContent)) {
                        newPackageSrc = qyIdsContent;
                    }
                }
            }
            id = newPackageSrc;
        }

        return id;
    }
}
