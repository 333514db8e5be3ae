package beat.apm.crash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.network.LocalServer;
import beat.apm.crash.config.CrashConfig;

/**
 * Sends the files of one dir to the crash collector, one POST a file, and deletes each that the
 * collector took.
 */
final class CrashUploader {
    static final String COLLECTOR = "https://crash.service.example/crash/";

    private CrashUploader() {
    }

    static int uploadDir(File dir, String kind, CrashConfig config, String skipName) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        int sent = 0;
        for (File file : files) {
            if (!file.isFile() || file.getName().equals(skipName)) {
                continue;
            }
            if (post(file, kind, config)) {
                file.delete();
                sent++;
            }
        }
        return sent;
    }

    private static boolean post(File file, String kind, CrashConfig config) {
        HttpURLConnection connection = null;
        try {
            String url = COLLECTOR + kind + "?k=" + config.appKey + "&p1=" + config.p1 + "&p2=" + config.p2
                    + "&p3=" + config.p3 + "&v=" + config.versionName + "&name=" + file.getName();
            connection = (HttpURLConnection) new URL(LocalServer.rewrite(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "text/plain");
            try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
