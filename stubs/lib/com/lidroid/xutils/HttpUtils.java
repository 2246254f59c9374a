// Stand-in for xUtils 2's HttpUtils, written for this project from its callers (http/HttpTools):
// sends real requests with HttpURLConnection on a background thread and reports the result on
// the main thread. There is no response cache.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Each request runs on a pooled daemon thread, and its callback is posted to the main looper.
 * Unlike xUtils 2, whose send returns an HttpHandler that can cancel the request, send here
 * returns nothing.
 */
public class HttpUtils {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private int connTimeout;
    private int soTimeout;
    private long currentHttpCacheExpiry;

    public HttpUtils() {
        this(15 * 1000);
    }

    /** Sets both the connect and the read timeout (ms; 0 = no limit). */
    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public void configTimeout(int timeout) {
        connTimeout = timeout;
    }

    public void configSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    /** Only recorded: nothing is cached, so every request goes to the server. */
    public void configCurrentHttpCacheExpiry(long expiry) {
        currentHttpCacheExpiry = expiry;
    }

    /**
     * Sends the request in the background. cb.onSuccess gets the body text of any reply (also
     * 4xx/5xx); cb.onFailure gets an IOException (no reply). Both run on the main thread.
     * params may be null: no headers and no body.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack callBack) {
        final int connect = connTimeout;
        final int read = soTimeout;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    final String body = request(method, url, params, connect, read);
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    };
                } catch (final IOException e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    };
                }
                new Handler(Looper.getMainLooper()).post(result);
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params,
                                  int connect, int read) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(connect);
            conn.setReadTimeout(read);
            HttpEntity entity = null;
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                entity = params.getBodyEntity();
            }
            if (entity != null) {
                if (conn.getRequestProperty("Content-Type") == null && entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            // xUtils 2 reports a status of 300 or more through onFailure with an HttpException.
            // Here the body of an error reply comes back through onSuccess, and a reply with no
            // error stream gives an empty string.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
