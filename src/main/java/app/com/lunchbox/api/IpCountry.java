/*
 * Fetches a country code from a separate endpoint. with returns one shared instance, and the
 * constructor builds a static Retrofit service the first time it runs. call then enqueues an
 * asynchronous GET and hands the country_code field of the JSON reply to the listener. This client
 * sends no Token header and uses a plain Gson converter. It still logs bodies and gives the logger
 * a cache folder under the app cache directory.
 */
package app.com.lunchbox.api;

import android.content.Context;

import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.api.util.interceptors.LoggingInterceptor;
import app.com.lunchbox.utils.Utils;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class IpCountry {
    private static final String PRO_API_URL = "http://geo.example/index.php/app/";
    /**
     * Static, so every instance shares one service, including instances made directly with the
     * public constructor.
     */
    private static CountryCode mServices;
    private static IpCountry instance;

    /*
    Get the singleton instance of call to get current country code
    */
    public static IpCountry with(Context context) {
        if (instance == null) {
            instance = new IpCountry(context);
        }

        return instance;

    }

    public IpCountry(Context context) {
        // Builds the adapter only once; later constructions reuse the existing service.
        if (mServices == null) {
            setRetrofitAdapter(context);
        }


    }
    public void call(final OnCountryCode listener) {
        // Runs asynchronously; onCountryCode fires only from onSuccess, since no failure handler
        // is overridden here.
        mServices.getCountry()
                .enqueue(new RetrofitCallBack<CountryCodeRes>() {
                    @Override
                    public void onSuccess(Call<CountryCodeRes> call, CountryCodeRes response) {
                        listener.onCountryCode(response.getCountryCode());
                    }
                });
    }

    private static void setRetrofitAdapter(Context mContext) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(PRO_API_URL);


        LoggingInterceptor loggingInterceptor = new LoggingInterceptor();


        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);


        // The folder is created before setCache so that the logger's cache path points to an
        // existing directory.
        String cachPath = mContext.getCacheDir().getPath() + "/http/";
        Utils.checkAppFolder(cachPath);
        loggingInterceptor.setCache(cachPath);

        OkHttpClient.Builder builderok = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newReq = chain.request();
                        // Passes the request on unchanged; no headers are added for this endpoint.
                        return chain.proceed(newReq);
                    }
                })
                .addInterceptor(loggingInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);

        OkHttpClient mClient = builderok.build();

        builder.client(mClient);

        mServices = builder.build().create(CountryCode.class);

    }

    /* interface defined to implements for handle api call result */
    public interface OnCountryCode {
        void onCountryCode(String code);
    }
    //interface used by retrofit for call Model
    public interface CountryCode {
        @GET("getcountry")
        Call<CountryCodeRes> getCountry();
    }

    // call result Model
    static class CountryCodeRes {

        /**
         * Gson fills this field from the JSON key country_code when it decodes the reply.
         */
        @SerializedName("country_code")
        private String countryCode;


        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

    }

}
