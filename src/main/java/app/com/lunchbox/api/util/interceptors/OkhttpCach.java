/*
 * Caches response bodies on disk for offline use. While the device is offline, a request whose URL
 * has a stored body is answered with a synthetic 200 JSON response without reaching the network.
 * Otherwise the request proceeds, the body is read fully into a String, and the response is
 * rebuilt around that String. Successful bodies are written back as Java-serialized Strings. There
 * is one file per URL, so offline requests see the last successful answer for that URL.
 */
package app.com.lunchbox.api.util.interceptors;

import android.content.Context;

import app.com.lunchbox.utils.Utils;
import app.com.lunchbox.utils.logger.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

public class OkhttpCach implements Interceptor {

    /**
     * Used only to locate the cache directory in the constructor.
     */
    Context context;
    /**
     * Ends in a slash, so cache keys are appended to it directly.
     */
    String cachPath;

    public OkhttpCach(Context context) {
        this.context = context;
        // Files live under <cacheDir>/http/, named by the MD5 of the whole request URL.
        cachPath = context.getCacheDir().getPath() + "/http/";
        Utils.checkAppFolder(cachPath);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();


        // The key uses only the full URL, query included, so the method and request body play no
        // part: a GET and a POST to the same URL share one file.
        String cacheKey = ByteString.encodeUtf8(request.url().toString()).md5().hex();

        Response response;
        // The cache is read only when offline. When online, every request goes to the network and
        // refreshes the file.
        if (!Utils.isInternetAvailable()) {

            // With no file, or if deserialization fails, control falls through to chain.proceed
            // even though the device is offline.
            if (Utils.isFileExiest(cachPath + cacheKey)) {
                ObjectInputStream in =
                        new ObjectInputStream(new FileInputStream(new File(cachPath + cacheKey)));
                try {
                    String cashedData = (String) in.readObject();
                    L.e("ReadedFromCache",cachPath+cacheKey+cashedData);


                    // The content type is always application/json, with status 200 and message
                    // "ok", whatever the stored response originally carried.
                    response = new Response.Builder()
                            .body(ResponseBody.create(MediaType.parse("application/json"), cashedData))
                            .request(request)
                            .protocol(Protocol.HTTP_1_1)
                            .code(HttpURLConnection.HTTP_OK)
                            .message("ok").build();
                    return response;

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    in.close();
                }

            }
        }


        Response responsetoCash = chain.proceed(request);
        response = responsetoCash;

        if (responsetoCash != null) {
            try {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();

                try {
                    InputStream buffstreem = responsetoCash.body().source().inputStream();
                    reader = new BufferedReader(new InputStreamReader(buffstreem));
                    String line;

                    // readLine drops line terminators, so lines are joined with nothing between
                    // them: a body of "a\nb" is stored and returned as "ab".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    buffstreem.close();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String responseData = sb.toString();

                if (responsetoCash.body() != null) {
                    // the original body stream was consumed above, so hand back a fresh copy
                    response = responsetoCash.newBuilder()
                            .body(ResponseBody.create(responsetoCash.body().contentType(), responseData))
                            .build();
                }


                // Overwrites any earlier file for the same key, but only with a successful answer.
                if (responsetoCash.isSuccessful()) {
                    // Written as a String with writeObject so that the offline path's readObject
                    // cast to String matches.
                    ObjectOutput out = new ObjectOutputStream(new FileOutputStream(new File(cachPath + cacheKey)));
                    out.writeObject(responseData);

                    out.close();
                    L.e("writeToCache", cachPath + cacheKey + responsetoCash);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed cache write is dropped, but a body that broke off while being read
                // fails the call rather than being returned as complete.
                if (response == responsetoCash) {
                    throw e;
                }
            }
        }
        return response;

    }

}
