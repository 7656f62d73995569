/*
 * Sends one JSON body per call as a UTF-8 POST with 15-second connect and read timeouts. Calls are
 * queued on one shared background thread, so requests go out one at a time in call order. A 200
 * reply is parsed with Gson into the caller's class, and a BaseBean subtype counts only when its
 * code is 0. Any other status, a non-zero code, a null parse or an exception yields onFailure,
 * which is posted to the main looper just as onSuccess is.
 */
package recording.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the Tracker's JSON to its server on a worker thread and answers on the main thread: success
 * when the server says code 0, failure for anything else.
 */
public class DataTrackerHttp {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static <T> void sendJsonRequest(final String json, final String url, final Class<T> clazz, final IDataListener<T> listener) {
        executor.execute(() -> {
            T result = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = conn.getInputStream()) {
                            String text = new String(readAll(in), StandardCharsets.UTF_8);
                            T bean = new Gson().fromJson(text, clazz);
                            // A class that is not a BaseBean passes on parsing alone; a BaseBean
                            // whose JSON lacks code keeps the default -1 and fails.
                            if (!(bean instanceof BaseBean) || ((BaseBean) bean).code == 0) result = bean;
                        }
                    }
                } finally {
                    // disconnect runs whether writing or reading failed.
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local so the main-thread lambda can capture it.
            final T answer = result;
            handler.post(() -> {
                if (answer != null) listener.onSuccess(answer);
                else listener.onFailure();
            });
        });
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
