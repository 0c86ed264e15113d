/* Stand-in for okhttpfinal (not served): POST with multipart parts and file download over okhttp3,
   callbacks posted to the main thread, JSON replies parsed with fastjson. */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The params' HttpCycleContext is never read in this stub, so no call is tied to its owner.
     * okhttpfinal registers each request under the owner's getHttpTaskKey so that the owner can
     * cancel it.
     */
    public static <T> void post(String url, RequestParams params, final BaseHttpRequestCallback<T> callback) {
        Request request = new Request.Builder().url(url).headers(params.headers.build())
                .post(params.getRequestBody()).build();
        callback.onStart();
        OkHttpFinal.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, e.getMessage());
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                MAIN.post(() -> {
                    if (!response.isSuccessful()) {
                        callback.onFailure(code, body);
                    } else {
                        T result;
                        try {
                            result = JSON.parseObject(body, callback.getResultType());
                        } catch (RuntimeException e) {
                            callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, e.getMessage());
                            callback.onFinish();
                            return;
                        }
                        callback.onSuccess(result);
                    }
                    callback.onFinish();
                });
            }
        });
    }

    public static void download(String url, final File target, final FileDownloadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            MAIN.post(callback::onFailure);
            return;
        }
        callback.onStart();
        OkHttpFinal.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        MAIN.post(callback::onFailure);
                        return;
                    }
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    long start = System.currentTimeMillis();
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                long millis = Math.max(1, System.currentTimeMillis() - start);
                                final long speed = done * 1000 / millis;
                                final int p = progress;
                                MAIN.post(() -> callback.onProgress(p, speed));
                            }
                        }
                    }
                    MAIN.post(callback::onDone);
                } catch (IOException e) {
                    target.delete();
                    MAIN.post(callback::onFailure);
                }
            }
        });
    }
}
