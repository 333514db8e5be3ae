/*
 * Stores and reads small string values under a hidden ".secIds" folder in the Downloads directory.
 * Each value sits in its own file named by SignUtils.hash of its key plus ".cfg". writeKey
 * encrypts with CipherCodec.encrypt and writes the text. readKey expects hex ciphertext, decrypts
 * it with AES/CBC/PKCS5Padding and its own key and IV, and returns "" for any missing input,
 * permission, folder, file or decrypt failure. Both methods swallow their errors, so callers see
 * only "" or a silent no-op.
 */
package app.secure.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.debuglog.DebugLog;
import app.prefs.StorageUtils;
import app.base.common.crypto.CipherCodec;
import pay.support.util.SignUtils;
import storage.files.FileUtils;

public class SecretIdStore {
    public static String readKey(Context appContext, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        } else if (ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // 没有存储卡权限，就不能读外卡ID
            return "";
        }

        File extDir;
        try {
            // A null directory or a SecurityException both end the read with "", the same result
            // as a missing entry.
            extDir = StorageUtils.getDirectory(appContext, Environment.DIRECTORY_DOWNLOADS, true);
            if (extDir == null) {
                return "";
            }
        } catch (SecurityException e) {
            return "";
        }

        DebugLog.v("SecretSaver", "get data key: " + key + " from sdcard with AES decrypt");

        // The folder name starts with a dot, so it is hidden from ordinary listings; writeKey
        // builds the same name, so both methods agree on the location.
        File secDir = new File(extDir, "." + "secIds");
        if (!secDir.exists()) {
            return "";
        }

        // The key is hashed rather than used raw, so the file name depends only on the hash. The
        // same key always maps to the same file.
        String encodedKey = SignUtils.hash(key);
        File secretFile = new File(secDir, encodedKey + ".cfg");
        // An unreadable or absent file gives empty text here, so the decrypt step is skipped and
        // the method returns "".
        String encodedValue = FileUtils.readFileText(appContext, secretFile);
        if (!TextUtils.isEmpty(encodedValue)) {
            try {
                // Key and IV are built from the ASCII bytes of these strings, and AES needs
                // exactly 16 bytes for each here. The file text is hex-decoded before decryption.
                String secret = "AES_KEY_16_BYTES";
                byte[] raw = secret.getBytes();
                SecretKeySpec spec = new SecretKeySpec(raw, "AES");
                IvParameterSpec iv = new IvParameterSpec("AES_IV__16_BYTES".getBytes());
                Cipher ci = Cipher.getInstance("AES/CBC/PKCS5Padding");
                ci.init(Cipher.DECRYPT_MODE, spec, iv);
                byte[] original = ci.doFinal(CipherCodec.fromHex(encodedValue));
                // Decrypted bytes become text with the platform default charset.
                encodedValue = new String(original);
            } catch (NoSuchAlgorithmException e) {
                encodedValue = null;
            } catch (InvalidKeyException e) {
                encodedValue = null;
            } catch (InvalidAlgorithmParameterException e) {
                encodedValue = null;
            } catch (NoSuchPaddingException e) {
                encodedValue = null;
            } catch (BadPaddingException e) {
                encodedValue = null;
            } catch (IllegalBlockSizeException e) {
                encodedValue = null;
            }
        }

        if (!TextUtils.isEmpty(encodedValue)) {
            DebugLog.v("SecretSaver", "get data key: " + key + " from sdcard with AES decrypt");
            return encodedValue;
        } else {
            return "";
        }
    }

    /**
     * Nothing happens unless key and value are non-empty and write permission is granted, and the
     * caller gets no signal either way. The entry goes to the same hashed ".cfg" file that readKey
     * looks up.
     */
    public static void writeKey(Context appContext, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            File storageDir = null;
            BufferedWriter writer = null;

            try {
                if (!StorageUtils.isScopedStorage()) {
                    storageDir = StorageUtils.getDirectory(appContext, Environment.DIRECTORY_DOWNLOADS, false);
                }
                // Under scoped storage no directory is resolved, so nothing is written
                if (storageDir == null) {
                    return;
                }
            } catch (SecurityException e) {
                return;
            }

            File mDir = new File(storageDir, "." + "secIds");
            if (!mDir.exists()) {
                // The result of mkdirs is not checked; if it fails, the write below fails and is
                // only printed.
                mDir.mkdirs();
            }

            DebugLog.v("SecretSaver", "save data key: " + key + " to sdcard with AES encrypt");

            // An empty encryption result skips the write entirely, so no empty file is created.
            value = CipherCodec.encrypt(value);
            if (!TextUtils.isEmpty(value)) {
                String encodeKey = SignUtils.hash(key);
                File keyFile = new File(mDir, encodeKey + ".cfg");
                File parent = keyFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                if (StorageUtils.isScopedStorage()) {
                    String relativePath = FileUtils.getRelativePath(keyFile);
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
                    cv.put(MediaStore.MediaColumns.DISPLAY_NAME, keyFile.getName());
                    cv.put(MediaStore.MediaColumns.TITLE, "id");
                    cv.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
                    cv.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

                    ContentResolver resolver = appContext.getContentResolver();

                    try {
                        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), cv);
                        if (uri == null) {
                            return;
                        }

                        ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "w");
                        if (fd == null) {
                            return;
                        }

                        writer = new BufferedWriter(new FileWriter(fd.getFileDescriptor()));
                        writer.write(value);
                        writer.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        FileUtils.closeQuietly(writer);
                    }
                } else {
                    try {
                        // FileWriter without append replaces any earlier content, so writing an
                        // existing key overwrites its old value.
                        if (!keyFile.exists()) {
                            keyFile.createNewFile();
                        }

                        writer = new BufferedWriter(new FileWriter(keyFile));
                        writer.write(value);
                        writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        FileUtils.closeQuietly(writer);
                    }
                }
            }
        }
    }
}
