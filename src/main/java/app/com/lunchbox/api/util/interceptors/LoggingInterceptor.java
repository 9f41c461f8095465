package app.com.lunchbox.api.util.interceptors;

import app.com.lunchbox.utils.logger.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call at the chosen level. With a cache folder set, it also keeps each response body
 * there in the file and format that OkhttpCach replays when offline.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private static final String TAG = "LoggingInterceptor";
    private Level level = Level.NONE;
    private String cachPath;

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setCache(String cachPath) {
        this.cachPath = cachPath;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        if (level != Level.NONE) {
            L.i(TAG, "--> " + request.method() + " " + request.url());
        }
        if (logHeaders) {
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                // the session token stays out of the log
                String value = "Token".equals(headers.name(i)) ? "***" : headers.value(i);
                L.i(TAG, headers.name(i) + ": " + value);
            }
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null) {
            // multipart bodies carry files, so only their size is logged
            if (requestBody instanceof MultipartBody) {
                L.i(TAG, "multipart body, " + requestBody.contentLength() + " bytes");
            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                L.i(TAG, buffer.readUtf8());
            }
        }

        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        if (level != Level.NONE) {
            L.i(TAG, "<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
        }
        if (logHeaders) {
            L.i(TAG, response.headers().toString());
        }
        if (logBody || cachPath != null) {
            // peekBody leaves the body unread for the caller
            String responseData = response.peekBody(Long.MAX_VALUE).string();
            if (logBody) {
                L.i(TAG, responseData);
            }
            if (cachPath != null) {
                // same file name and serialized String as OkhttpCach
                String url = request.url().toString().split("\\?")[0].replaceAll("[^a-zA-Z]+", "");
                try {
                    ObjectOutput out = new ObjectOutputStream(new FileOutputStream(new File(cachPath + url)));
                    out.writeObject(responseData);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
}
