package app.log2;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * The content type an uploaded file is sent with, from its extension.
 */
public final class MimeTypes {
    private MimeTypes() {
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }
}
