package app.videocache.proxy.naming;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names the cache file of an address: the MD5 of the address, plus the address's file extension
 * when it has a short one (so "…/a.mp3?x=1" becomes "<md5>.mp3").
 */
public class FileNameGenerator {
    public final Context context;

    public FileNameGenerator(Context context) {
        this.context = context;
    }

    public String generate(String url) {
        String name = md5(url);
        String path = Uri.parse(url).getPath();
        if (!TextUtils.isEmpty(path)) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            if (dot > slash && path.length() - dot - 1 > 0 && path.length() - dot - 1 <= 4) {
                name = name + path.substring(dot);
            }
        }
        return name;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
