package app.com.lunchbox.api.util.interceptors;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.utils.logger.L;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call at the chosen level. With a cache folder set, the call goes through OkhttpCach,
 * which keeps each response body there and replays it when offline.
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
    private OkhttpCach cach;

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setCache(String cachPath) {
        cach = new OkhttpCach(LunchBox.app);
        cach.cachPath = cachPath;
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
        Response response = cach != null ? cach.intercept(chain) : chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        if (level != Level.NONE) {
            L.i(TAG, "<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
        }
        if (logHeaders) {
            L.i(TAG, response.headers().toString());
        }
        if (logBody) {
            // peekBody leaves the body unread for the caller
            L.i(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
