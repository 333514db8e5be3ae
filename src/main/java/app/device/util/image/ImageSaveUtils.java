package app.device.util.image;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the picture an image viewer shows into the phone's album (the viewer's save button, once
 * the storage permission is granted).
 */
public final class ImageSaveUtils {
    private ImageSaveUtils() {
    }

    /**
     * Fetches the image file for uri through the viewer's loader on a worker thread, copies it
     * into the album's Pictures folder and tells the user whether it worked.
     */
    public static void saveImage(final Context context, final XPopupImageLoader loader, final Object uri) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    File source = loader.getImageFile(app, uri);
                    if (source != null && source.exists()) {
                        ContentValues values = new ContentValues();
                        String name = System.currentTimeMillis() + ".jpg";
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                        } else {
                            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            dir.mkdirs();
                            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getAbsolutePath());
                        }
                        Uri target = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (target != null) {
                            try (InputStream in = new FileInputStream(source);
                                 OutputStream out = app.getContentResolver().openOutputStream(target)) {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                            }
                            saved = true;
                        }
                    }
                } catch (Exception e) {
                    saved = false;
                }
                final boolean ok = saved;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, ok ? "已保存到相册！" : "保存失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
