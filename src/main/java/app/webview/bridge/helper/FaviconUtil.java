package app.webview.bridge.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the icon of a web page for the share panel. One shared instance holds the page asked
 * for (url) and who waits for the icon (callback); the fetch runs on a worker thread.
 */
public class FaviconUtil {
    public static volatile FaviconUtil instance;

    public String url;
    public FaviconCallback callback;

    /** Told (through the fetch task) when the page's icon is known. */
    public interface FaviconCallback {
    }

    private static final Pattern ICON_LINK = Pattern.compile(
            "<link[^>]*rel=[\"'][^\"']*icon[^\"']*[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HREF = Pattern.compile("href=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * The icon URL of pageUrl: the page's own icon link when it declares one, otherwise the
     * site's /favicon.ico. Throws when pageUrl is not a URL.
     */
    public static String loadIconUrl(FaviconUtil util, String pageUrl) throws MalformedURLException {
        URL page = new URL(pageUrl);
        String html = readPage(page);
        if (html != null) {
            Matcher link = ICON_LINK.matcher(html);
            if (link.find()) {
                Matcher href = HREF.matcher(link.group());
                if (href.find()) {
                    return new URL(page, href.group(1)).toString();
                }
            }
        }
        return new URL(page, "/favicon.ico").toString();
    }

    private static String readPage(URL page) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) page.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | ClassCastException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
