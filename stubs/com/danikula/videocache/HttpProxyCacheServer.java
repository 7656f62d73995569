// Replacement for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served): a
// small HTTP proxy on loopback. getProxyUrl hands back the cached file once a URL has been served in
// full, else a loopback URL; the proxy fetches the origin with the injected headers, streams it to
// the player and keeps a copy under the generated file name. Ranged requests go straight through.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.headers.HeaderInjector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final HeaderInjector headerInjector;
    private ServerSocket serverSocket;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        fileNameGenerator = builder.fileNameGenerator;
        headerInjector = builder.headerInjector;
    }

    public String getProxyUrl(String url) {
        if (url == null || !url.toLowerCase().startsWith("http")) return url;
        File cached = new File(cacheRoot, fileNameGenerator.generate(url));
        if (cached.exists()) return Uri.fromFile(cached).toString();
        try {
            return "http://127.0.0.1:" + port() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    /**
     * The loopback server socket and its accept thread start on the first getProxyUrl call here,
     * while the library starts them when the server is built.
     */
    private synchronized int port() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(this::acceptLoop, "video-cache-proxy");
            t.setDaemon(true);
            t.start();
        }
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "video-cache-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null) return;
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
            }
            String[] parts = requestLine.split(" ");
            String url = URLDecoder.decode(parts.length > 1 ? parts[1].substring(1) : "", "UTF-8");
            OutputStream out = s.getOutputStream();
            File cached = new File(cacheRoot, fileNameGenerator.generate(url));
            // A request with a Range header is fetched from the origin and never cached here; the
            // library can serve ranges from its cache file.
            if (cached.exists() && range == null) {
                head(out, 200, "OK", cached.length(), null);
                try (InputStream file = new FileInputStream(cached)) {
                    copy(file, out, null);
                }
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> h : headerInjector.addHeaders(url).entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (range != null) conn.setRequestProperty("Range", range);
            int code = conn.getResponseCode();
            if (code >= 400) {
                head(out, code, "Error", 0, null);
                return;
            }
            head(out, code, code == 206 ? "Partial Content" : "OK", conn.getContentLengthLong(),
                    conn.getHeaderField("Content-Range"));
            try (InputStream body = conn.getInputStream()) {
                if (code == 200) {
                    cacheRoot.mkdirs();
                    File part = new File(cacheRoot, cached.getName() + ".download");
                    boolean complete;
                    try (OutputStream copy = new FileOutputStream(part)) {
                        complete = copy(body, out, copy);
                    }
                    long expected = conn.getContentLengthLong();
                    // An incomplete download is deleted here, so the next request starts over; the
                    // library keeps the .download file and resumes it.
                    if (complete && (expected < 0 || part.length() == expected)) part.renameTo(cached);
                    else part.delete();
                } else {
                    copy(body, out, null);
                }
            }
        } catch (IOException ignored) {
            // the player closed the connection or the origin failed: the player sees the error
        }
    }

    private static void head(OutputStream out, int code, String reason, long length, String contentRange)
            throws IOException {
        // No Content-Type header is written here; the library's proxy sends the source's MIME
        // type.
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) sb.append("Content-Length: ").append(length).append("\r\n");
        if (contentRange != null) sb.append("Content-Range: ").append(contentRange).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** Returns false when the client went away before the end; the copy keeps what was read. */
    private static boolean copy(InputStream in, OutputStream client, OutputStream copy) throws IOException {
        byte[] buf = new byte[8192];
        boolean clientOpen = true;
        for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
            if (copy != null) copy.write(buf, 0, n);
            if (clientOpen) {
                try {
                    client.write(buf, 0, n);
                } catch (IOException e) {
                    clientOpen = false;
                    if (copy == null) return false;
                }
            }
        }
        client.flush();
        return true;
    }

    public static final class Builder {
        private File cacheRoot;
        /**
         * The default name is the bare MD5 of the URL, while the library's default generator adds
         * the URL's file extension.
         */
        private FileNameGenerator fileNameGenerator = ProxyCacheUtils::computeMD5;
        private HeaderInjector headerInjector = url -> java.util.Collections.emptyMap();

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            // Nothing here limits or trims this folder; the library's builder defaults to a 512 MB
            // least-recently-used limit.
            cacheRoot = new File(base, "video-cache");
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder headerInjector(HeaderInjector injector) {
            headerInjector = injector;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
