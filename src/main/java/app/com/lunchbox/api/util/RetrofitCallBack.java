/*
 * Routes a finished Retrofit call by HTTP status. The 24 listed client and server error codes
 * (400–417 and 500–505) each go to their own overridable hook. Every other code goes to the
 * abstract onSuccess with the parsed body. Each hook defaults to onFailure, which only prints the
 * stack trace, so a subclass can handle one status, or every error at once by overriding
 * onFailure. The Throwable handed to the hooks carries the status name from the nested
 * HttpStatusCodes table, while Retrofit's own transport failures reach onFailure directly.
 */
package app.com.lunchbox.api.util;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallBack<T> implements Callback<T> {



    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Built for every response, successes included, before the code is known to be an error.
        // Its message is the table's name for the code, e.g. 404 gives "Not Found", and it is null
        // for any code not in the table, such as 200.
        Throwable t = new Throwable(HttpStatusCodes.getName(response.code()));

        switch (response.code()) {
            case HttpStatusCodes.CODE_400: {
                onCode_400(call, t);
                break;
            }
            case HttpStatusCodes.CODE_401: {
                onCode_401(call, t);
                break;
            }
            case HttpStatusCodes.CODE_402: {
                onCode_402(call, t);
                break;
            }
            case HttpStatusCodes.CODE_403: {
                onCode_403(call, t);
                break;
            }
            case HttpStatusCodes.CODE_404: {
                onCode_404(call, t);

                break;
            }
            case HttpStatusCodes.CODE_405: {
                onCode_405(call, t);
                break;
            }
            case HttpStatusCodes.CODE_406: {
                onCode_406(call, t);
                break;
            }
            case HttpStatusCodes.CODE_407: {
                onCode_407(call, t);
                break;
            }
            case HttpStatusCodes.CODE_408: {
                onCode_408(call, t);
                break;
            }
            case HttpStatusCodes.CODE_409: {
                onCode_409(call, t);
                break;
            }
            case HttpStatusCodes.CODE_410: {
                onCode_410(call, t);
                break;
            }
            case HttpStatusCodes.CODE_411: {
                onCode_411(call, t);
                break;
            }
            case HttpStatusCodes.CODE_412: {
                onCode_412(call, t);
                break;

            }
            case HttpStatusCodes.CODE_413: {
                onCode_413(call, t);
                break;
            }
            case HttpStatusCodes.CODE_414: {
                onCode_414(call, t);
                break;
            }
            case HttpStatusCodes.CODE_415: {
                onCode_415(call, t);
                break;
            }
            case HttpStatusCodes.CODE_416: {
                onCode_416(call, t);
                break;
            }
            case HttpStatusCodes.CODE_417: {
                onCode_417(call, t);
                break;

            }
            case HttpStatusCodes.CODE_500: {
                onCode_500(call, t);
                break;

            }
            case HttpStatusCodes.CODE_501: {
                onCode_501(call, t);
                break;

            }
            case HttpStatusCodes.CODE_502: {
                onCode_502(call, t);
                break;

            }
            case HttpStatusCodes.CODE_503: {
                onCode_503(call, t);
                break;
            }
            case HttpStatusCodes.CODE_504: {
                onCode_504(call, t);
                break;

            }
            case HttpStatusCodes.CODE_505: {
                onCode_505(call, t);
                break;

            }
            // Every code without a case lands here, not only 2xx: a 3xx or an unlisted 4xx such as
            // 422 also reaches onSuccess. Retrofit's body() is null for any non-2xx response, so
            // onSuccess implementations must accept a null body.
            default:
                onSuccess(call, response.body());

        }

    }


    /**
     * Retrofit also calls this itself when a request produced no response, passing the exception
     * it hit. The null check keeps the default from throwing if an override or caller passes null.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t != null)
            t.printStackTrace();
    }

    /**
     * Each onCode_ hook below only forwards to onFailure with the status Throwable. Override one
     * to react to that single status without changing how the others are handled.
     */
    public void onCode_400(Call<T> call, Throwable t) {
        onFailure(call, t);
    }

    public void onCode_401(Call<T> call, Throwable t) {
        onFailure(call, t);


    }

    public void onCode_402(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_403(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_404(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_405(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_406(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_407(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_408(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_409(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_410(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_411(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_412(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_413(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_414(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_415(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_416(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_417(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_500(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_501(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_502(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_503(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_504(Call<T> call, Throwable t) {
        onFailure(call, t);

    }

    public void onCode_505(Call<T> call, Throwable t) {
        onFailure(call, t);

    }


    /**
     * Called for every response that no status case matched. The body is response.body()
     * unchanged, so it may be null (see the default case).
     */
    public abstract void onSuccess(Call<T> call, T body);


    /**
     * The constants are static final ints initialised with literals, which makes them compile-time
     * constants and so valid as case labels in onResponse.
     */
    private static class HttpStatusCodes {

        final static int CODE_400 = 400;
        final static int CODE_401 = 401;
        final static int CODE_402 = 402;
        final static int CODE_403 = 403;
        final static int CODE_404 = 404;
        final static int CODE_405 = 405;
        final static int CODE_406 = 406;
        final static int CODE_407 = 407;
        final static int CODE_408 = 408;
        final static int CODE_409 = 409;
        final static int CODE_410 = 410;
        final static int CODE_411 = 411;
        final static int CODE_412 = 412;
        final static int CODE_413 = 413;
        final static int CODE_414 = 414;
        final static int CODE_415 = 415;
        final static int CODE_416 = 416;
        final static int CODE_417 = 417;
        final static int CODE_500 = 500;
        final static int  CODE_501 = 501;
        final static int CODE_502 = 502;
        final static int CODE_503 = 503;
        final static int CODE_504 = 504;
        final static int CODE_505 = 505;


        /**
         * Builds a fresh HashMap on every call, and getName calls it for each lookup, so every
         * response rebuilds all 24 entries.
         */
        static Map<Integer, String> getCodesMap() {
            Map<Integer, String> mCodes = new HashMap<>();


            mCodes.put(HttpStatusCodes.CODE_400, "Bad Request");
            mCodes.put(HttpStatusCodes.CODE_401, "Unauthorized");
            mCodes.put(HttpStatusCodes.CODE_402, "Payment Required");
            mCodes.put(HttpStatusCodes.CODE_403, "Forbidden");
            mCodes.put(HttpStatusCodes.CODE_404, "Not Found");
            mCodes.put(HttpStatusCodes.CODE_405, "Method Not Allowed");
            mCodes.put(HttpStatusCodes.CODE_406, "Not Acceptable");
            mCodes.put((HttpStatusCodes.CODE_407), "Proxy Authentication Required");
            mCodes.put((HttpStatusCodes.CODE_408), "Request Timeout");
            mCodes.put((HttpStatusCodes.CODE_409), "Conflict");
            mCodes.put((HttpStatusCodes.CODE_410), "Gone");
            mCodes.put((HttpStatusCodes.CODE_411), "Length Required");
            mCodes.put((HttpStatusCodes.CODE_412), "Precondition Failed");
            mCodes.put((HttpStatusCodes.CODE_413), "Request Entity Too Large");
            mCodes.put((HttpStatusCodes.CODE_414), "Request-URI Too Long");
            mCodes.put((HttpStatusCodes.CODE_415), "Unsupported Media Type");
            mCodes.put((HttpStatusCodes.CODE_416), "Requested Range Not Satisfiable");
            mCodes.put((HttpStatusCodes.CODE_417), "Expectation Failed");



            mCodes.put((HttpStatusCodes.CODE_500), "Internal Server Error");
            mCodes.put((HttpStatusCodes.CODE_501), "Not Implemented");
            mCodes.put((HttpStatusCodes.CODE_502), "Bad Gateway");
            mCodes.put((HttpStatusCodes.CODE_503), "Service Unavailable");
            mCodes.put((HttpStatusCodes.CODE_504), "Gateway Timeout");

            // This uses the same key as the previous line, so the put replaces "Gateway Timeout":
            // getName(504) returns "No Internet Connection".
            mCodes.put((HttpStatusCodes.CODE_504), "No Internet Connection");

            mCodes.put((HttpStatusCodes.CODE_505), "HTTP Version Not Supported");


            return mCodes;
        }

        /**
         * Returns null for codes outside the table; the int is boxed to Integer for the map
         * lookup.
         */
        public static String getName(int code) {
            return getCodesMap().get(code);
        }
    }
}
