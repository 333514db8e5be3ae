/*
 * Sets one boolean entry in a JSON file, at a path taken from PassportStatistics, as a Runnable.
 * It first decides whether the file may be written: the storage write permission must be granted
 * and the path non-empty, and then the file is found or created. It then reads the current JSON,
 * puts the key, and rewrites the whole file.
 */
package passport.pingback;

import app.util5.StringUtils;
import androidx.core.content.ContextCompat;
import app.authcheck.PassportHelper;
import framework.core.android.ui.account.page.ExceptionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

// Stores a key/value flag in the youth-mode JSON file
public final class WriteYouthFileTask implements Runnable {
    private final String TAG = "PsdkYouthUtils--->";
    public final String key;
    public final boolean value;

    public WriteYouthFileTask(String key, boolean value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        FileOutputStream fileOutputStream = null;
        String youthFilePath = PassportStatistics.getYouthFilePath();
        boolean fileReady = false;
        // A result of 0 is PackageManager.PERMISSION_GRANTED; without the permission nothing is
        // read or written.
        if (ContextCompat.checkSelfPermission(PassportHelper.getAppContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            if (!StringUtils.isEmpty(youthFilePath)) {
                File file = new File(youthFilePath);
                if (!file.exists()) {
                    try {
                        // A false result from createNewFile leaves fileReady false and skips the write.
                        fileReady = file.createNewFile();
                    } catch (IOException e) {
                        ExceptionUtils.reportException(e);
                        PassportHelper.logPassport(this.TAG, "create file failed");
                        // A failed create still goes on to write the file
                        PassportHelper.logPassport(this.TAG, "file already exit");
                        fileReady = true;
                    }
                } else {
                    PassportHelper.logPassport(this.TAG, "file already exit");
                    fileReady = true;
                }
            } else {
                PassportHelper.logPassport(this.TAG, "getExternalStorageDirectory file path is null");
            }
        } else {
            PassportHelper.logPassport(this.TAG, "WRITE_EXTERNAL_STORAGE is deny");
        }
        // fileReady is true only when the file already existed, was created, or its creation threw.
        if (fileReady) {
            JSONObject jSONObject = PassportStatistics.readYouthData(youthFilePath);
            if (jSONObject == null) {
                // When readYouthData gives null, the write starts from an empty object, so only
                // this key ends up in the file.
                jSONObject = new JSONObject();
            }
            try {
                // An existing entry for this key is overwritten, and other keys read from the file
                // are kept.
                jSONObject.put(this.key, this.value);
                String valueOf = String.valueOf(jSONObject);
                try {
                    // Opening a FileOutputStream this way truncates the file, so the full JSON
                    // text replaces the old content.
                    fileOutputStream = new FileOutputStream(youthFilePath);
                    // getBytes with no argument uses the platform default charset.
                    byte[] bytes = valueOf.getBytes();
                    fileOutputStream.write(bytes);
                } catch (FileNotFoundException e2) {
                    ExceptionUtils.reportException(e2);
                } catch (IOException e3) {
                    ExceptionUtils.reportException(e3);
                } finally {
                    // The finally block closes the stream whether the write succeeded or threw.
                    PassportStatistics.closeQuietly(fileOutputStream);
                }
            } catch (JSONException e) {
                ExceptionUtils.reportException(e);
                PassportHelper.logPassport(this.TAG, e.getMessage());
            }
        }
    }
}
