package app.videocache.proxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local HTTP proxy that caches what it passes on. A client asks http://127.0.0.1:PORT/&lt;address&gt;;
 * the proxy answers from the cached bytes of that address and fetches the rest from the origin,
 * appending it to a ".download" file that becomes the cache file once complete. A client that
 * stops reading early (a preload) leaves the partial file for the next request to continue.
 */
public class ProxyCacheServer {
    private static final Pattern RANGE = Pattern.compile("[R,r]ange:\\s*bytes=(\\d*)-");
    private static final String TEMP_SUFFIX = ".download";

    public final CacheConfig config;
    private final ServerSocket serverSocket;
    private final ExecutorService clients = Executors.newCachedThreadPool();
    /** One writer per address: a second request for it waits until the first is done. */
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();

    /**
     * With a null socket the proxy listens on a free port of the loopback address.
     */
    public ProxyCacheServer(CacheConfig config, ServerSocket socket) {
        this.config = config;
        try {
            config.cacheRoot.mkdirs();
            serverSocket = socket != null ? socket : new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread accept = new Thread(this::acceptLoop, "ProxyCacheServer");
        accept.setDaemon(true);
        accept.start();
    }

    public File getCacheFile(String url) {
        return new File(config.cacheRoot, config.fileNameGenerator.generate(url));
    }

    public File getTempFile(String url) {
        return new File(config.cacheRoot, config.fileNameGenerator.generate(url) + TEMP_SUFFIX);
    }

    /**
     * The cache file's path when the address is fully cached, otherwise the proxy's address for it.
     */
    public String getProxyUrl(String url) {
        File cached = getCacheFile(url);
        if (cached.exists()) {
            config.fileCounter.touch(cached);
            return cached.getAbsolutePath();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        clients.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                clients.submit(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            long offset = 0;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher m = RANGE.matcher(line);
                if (m.find() && !m.group(1).isEmpty()) {
                    offset = Long.parseLong(m.group(1));
                }
            }
            String path = requestLine.split(" ")[1].substring(1);
            String url = URLDecoder.decode(path, "utf-8");
            synchronized (locks.computeIfAbsent(url, k -> new Object())) {
                respond(url, offset, socket.getOutputStream());
            }
        } catch (IOException e) {
            // the client went away or the origin failed; what was cached stays for the next request
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void respond(String url, long offset, OutputStream out) throws IOException {
        File cached = getCacheFile(url);
        if (cached.exists()) {
            config.fileCounter.touch(cached);
            long length = cached.length();
            writeHeaders(out, offset, length, guessType(url));
            try (InputStream in = new FileInputStream(cached)) {
                skipFully(in, offset);
                copy(in, out);
            }
            return;
        }
        File temp = getTempFile(url);
        long have = temp.exists() ? temp.length() : 0;
        HttpURLConnection origin = config.sourceFactory.open(url, have);
        try {
            int code = origin.getResponseCode();
            if (code >= 400) {
                out.write(("HTTP/1.1 " + code + " Error\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                // the origin ignored the range: start the file again
                have = 0;
            }
            long rest = origin.getContentLengthLong();
            long total = rest >= 0 ? have + rest : -1;
            String type = origin.getContentType() != null ? origin.getContentType() : guessType(url);
            writeHeaders(out, offset, total, type);
            try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
                file.setLength(have);
                // first what is already cached, from the client's offset
                if (offset < have) {
                    byte[] buffer = new byte[8192];
                    file.seek(offset);
                    long left = have - offset;
                    while (left > 0) {
                        int n = file.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) break;
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                }
                // then the origin's bytes, appended to the file and passed on past the offset
                file.seek(have);
                long position = have;
                byte[] buffer = new byte[8192];
                InputStream in = origin.getInputStream();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    file.write(buffer, 0, n);
                    long end = position + n;
                    if (end > offset) {
                        int from = (int) Math.max(0, offset - position);
                        out.write(buffer, from, n - from);
                    }
                    position = end;
                }
                out.flush();
                if (total < 0 || position == total) {
                    file.close();
                    if (temp.renameTo(cached)) {
                        config.fileCounter.touch(cached);
                        config.diskCache.trim(config.cacheRoot);
                    }
                }
            }
        } finally {
            origin.disconnect();
        }
    }

    private static void writeHeaders(OutputStream out, long offset, long total, String type) throws IOException {
        StringBuilder h = new StringBuilder();
        h.append(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        h.append("Accept-Ranges: bytes\r\n");
        if (total >= 0) {
            h.append("Content-Length: ").append(total - offset).append("\r\n");
            if (offset > 0) {
                h.append(String.format(Locale.US, "Content-Range: bytes %d-%d/%d\r\n", offset, total - 1, total));
            }
        }
        h.append("Content-Type: ").append(type).append("\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String guessType(String url) {
        String lower = url.toLowerCase(Locale.US);
        if (lower.contains(".mp3")) return "audio/mpeg";
        if (lower.contains(".m4a") || lower.contains(".mp4")) return "audio/mp4";
        return "application/octet-stream";
    }

    private static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) return;
            n -= skipped;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
