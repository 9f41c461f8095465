package app.com.lunchbox.api.util.interceptors;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.utils.logger.L;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call with its bodies at level BODY. With a cache folder set, the call goes through
 * OkhttpCach, which keeps each response body there and replays it when offline.
 */
public class LoggingInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BODY
    }

    private static final String TAG = "LoggingInterceptor";
    /**
     * NONE by default, so nothing is logged until setLevel(BODY) is called.
     */
    private Level level = Level.NONE;
    private OkhttpCach cach;

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Each call replaces the cache object. LunchBox.app is only set in LunchBox.onCreate, so
     * before that a null is passed.
     */
    public void setCache(String cachPath) {
        cach = new OkhttpCach(LunchBox.app);
        cach.cachPath = cachPath;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean logBody = level == Level.BODY;

        if (logBody) {
            L.i(TAG, "--> " + request.method() + " " + request.url());
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                // The whole request body is copied into memory for the log, multipart image parts
                // included.
                requestBody.writeTo(buffer);
                L.i(TAG, buffer.readUtf8());
            }
        }

        long startNs = System.nanoTime();
        // The timing covers the cache's own work whenever a cache folder is set.
        Response response = cach != null ? cach.intercept(chain) : chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        if (logBody) {
            L.i(TAG, "<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
            // peekBody leaves the body unread for the caller
            L.i(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
