/*
 * Builds and caches one Retrofit Api service and its OkHttp client, choosing the production or
 * staging base URL from a flag. getServices builds the service on first use. On every call it
 * reloads the session token from UserInfoManager into a static field. The client's first
 * interceptor reads that field for each request and adds it as a Token header when it is
 * non-empty. Requests are logged at body level and time out after 30 seconds for connect and read.
 */
package app.com.lunchbox.api;

import android.content.Context;
import android.text.TextUtils;

import app.com.lunchbox.api.autovalue.AutoValueAdapterFactory;
import app.com.lunchbox.api.util.interceptors.LoggingInterceptor;
import app.com.lunchbox.managers.UserInfoManager;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtil {
    private static final String STAGING_API_URL = "https://staging.example/app/index.php/api/";
    private static final String PRO_API_URL = "https://api.example/index.php/api/";
    private static OkHttpClient mClient;
    private static Api mServices;
    /**
     * Read by the header interceptor at request time, so a new value applies to the next request
     * without rebuilding the client.
     */
    public static String token;

    /**
     * True selects PRO_API_URL; false selects STAGING_API_URL.
     */
    private static Boolean Porduction = true;

    private static void setRetrofitAdapter(Context mContext) {
        GsonConverterFactory gsonConverterFactory =
                GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(new AutoValueAdapterFactory())
                        .create());
        String url = STAGING_API_URL;
        if(Porduction){
            url = PRO_API_URL;
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(gsonConverterFactory)
                .baseUrl(url);

        // Must run before builder.client so that mClient is set; it creates the client only when
        // none exists yet.
        getOkHttpClient();

        builder.client(mClient);

        token = UserInfoManager.get(mContext).getToken();
        mServices = builder.build().create(Api.class);

    }

    public static Api getServices(Context context) {
        if (mServices == null) {
            setRetrofitAdapter(context);
        }
        // Refreshed on every call, so a token saved at login or cleared at logout reaches later
        // requests even though the service object is reused.
        token = UserInfoManager.get(context).getToken();
        return mServices;
    }

    private static void getOkHttpClient() {
        if (mClient == null) {

            LoggingInterceptor loggingInterceptor = new LoggingInterceptor();


            loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builderok = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request newReq = chain.request();


                            // attach the session token to every request once logged in
                            if (!TextUtils.isEmpty(token)) {
                                newReq = newReq.newBuilder()
                                        .addHeader("Token", token)
                                        .build();

                            }
                            return chain.proceed(newReq);
                        }
                    })
                    .addInterceptor(loggingInterceptor)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS);
            mClient = builderok.build();


        }
    }

    /**
     * Cancels queued and running calls on the shared client; mClient is set only after getServices
     * has built the service.
     */
    public static void cancelAllReq() {
        mClient.dispatcher().cancelAll();
    }

    public static void checkAppFolder(String folderPath) {
        File outDir = new File(folderPath);
        // mkdir creates only the last directory, so the parent path must already exist; a failed
        // creation is not reported.
        if (!outDir.isDirectory()) {
            outDir.mkdir();
        }
    }
}
