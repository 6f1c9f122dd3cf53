/* Stand-in for Fast Android Networking's ANRequest and its builders (see AndroidNetworking). */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final List<ANRequest> RUNNING = new ArrayList<>();

    private final String url;
    private final Object tag;
    private final String dirPath;
    private final String fileName;
    private volatile Call call;
    private volatile boolean cancelled;

    private ANRequest(String url, Object tag, String dirPath, String fileName) {
        this.url = url;
        this.tag = tag;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Cancels the running requests with this tag, or all of them for a null tag.
     */
    public static void cancel(Object tag, boolean force) {
        // force is ignored, so both cancel paths stop every matching request. The library instead
        // lets a download past its cancel threshold finish unless forced.
        synchronized (RUNNING) {
            for (ANRequest request : RUNNING) {
                if (tag == null || tag.equals(request.tag)) {
                    request.cancelled = true;
                    if (request.call != null) {
                        request.call.cancel();
                    }
                }
            }
        }
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        run(() -> {
            try (Response response = execute()) {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    return () -> listener.onError(new ANError(body, response.code()));
                }
                JSONObject json = new JSONObject(body);
                return () -> listener.onResponse(json);
            }
        }, listener::onError);
    }

    public void startDownload(DownloadListener listener) {
        run(() -> {
            try (Response response = execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return () -> listener.onError(new ANError("download failed", response.code()));
                }
                File dir = new File(dirPath);
                dir.mkdirs();
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return listener::onDownloadComplete;
            }
        }, listener::onError);
    }

    private Response execute() throws Exception {
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        if (cancelled) {
            call.cancel();
        }
        return call.execute();
    }

    private interface Work {
        Runnable perform() throws Exception;
    }

    private interface ErrorSink {
        void onError(ANError error);
    }

    private void run(Work work, ErrorSink errors) {
        synchronized (RUNNING) {
            RUNNING.add(this);
        }
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Runnable result;
            try {
                result = work.perform();
            } catch (Exception e) {
                result = () -> errors.onError(new ANError(String.valueOf(e.getMessage()), 0));
            }
            synchronized (RUNNING) {
                RUNNING.remove(this);
            }
            Runnable deliver = result;
            main.post(() -> {
                if (!cancelled) {
                    deliver.run();
                }
            });
        });
    }

    public static class GetRequestBuilder {
        private String url;
        private Object tag;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addPathParameter(String key, String value) {
            try {
                url = url.replace("{" + key + "}", URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Priority is ignored, and every request starts at once on the cached pool. The library's
         * executor orders queued requests by priority.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, tag, null, null);
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Ignored here, as in GetRequestBuilder.setPriority.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, tag, dirPath, fileName);
        }
    }
}
