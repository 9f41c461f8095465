/*
 * Checks which RetrofitCallBack hook each outcome reaches. Recorder logs each hook call in order
 * and still runs the base 401 and 410 handling, and answer enqueues a call and polls until
 * something is logged. The 401 and 200 cases come from the ApiServer. The other statuses come from
 * a local JDK HttpServer that answers /status/{code} with that code, and a refused connection is
 * tested after that server stops.
 */
package app.com.lunchbox.api;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.api.responce.Balance;
import app.com.lunchbox.api.util.RetrofitCallBack;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RetrofitCallBackTest extends LunchBoxTest {

    interface Status {
        @GET("status/{code}")
        Call<Map<String, Object>> get(@Path("code") int code);
    }

    static class Recorder<T> extends RetrofitCallBack<T> {
        /**
         * A thread-safe list, because waitFor reads it while callbacks may be adding to it.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        T body;

        @Override
        public void onSuccess(Call<T> call, T body) {
            this.body = body;
            calls.add("success " + (body != null));
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            calls.add("failure " + t.getMessage());
        }

        @Override
        public void onCode_401(Call<T> call, Throwable t) {
            calls.add("401");
            super.onCode_401(call, t);
        }

        @Override
        public void onCode_410(Call<T> call, Throwable t) {
            calls.add("410");
            super.onCode_410(call, t);
        }
    }

    private static <T> List<String> answer(Call<T> call, Recorder<T> recorder) throws Exception {
        call.enqueue(recorder);
        // Returns once the first entry is logged; the callers compare the whole list, for example
        // [401, failure Unauthorized] when a 401 reaches both onCode_401 and onFailure.
        waitFor(() -> !recorder.calls.isEmpty());
        return recorder.calls;
    }

    @Test
    public void eachStatusReachesItsHook() throws Exception {
        Api api = ApiUtil.getServices(LunchBox.app);
        // Not signed in yet, so the ApiServer answers 401: onCode_401 fires first, then onFailure
        // with the status message.
        assertEquals("[401, failure Unauthorized]", answer(api.getBalance(), new Recorder<Balance>()).toString());

        signIn();
        Recorder<Balance> balance = new Recorder<>();
        assertEquals("[success true]", answer(api.getBalance(), balance).toString());
        assertEquals(Integer.valueOf(0), balance.body.getBalance());

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = "{\"status\":0}".getBytes();
            // substring(8) drops the leading "/status/", so /status/410 answers with status 410.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(8)), out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // Built separately from ApiUtil, so none of the app's interceptors or tokens are involved;
        // only how the callback dispatches is under test.
        Status status = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Status.class);
        try {
            assertEquals("[410, failure Gone]", answer(status.get(410), new Recorder<>()).toString());
            // an unlisted error status reaches onSuccess, with no body
            assertEquals("[success false]", answer(status.get(418), new Recorder<>()).toString());
        } finally {
            server.stop(0);
        }
        // After stop nothing listens on that port, so the call fails to connect and only onFailure
        // fires.
        List<String> refused = answer(status.get(200), new Recorder<>());
        assertEquals(1, refused.size());
        assertTrue(refused.get(0), refused.get(0).startsWith("failure Failed to connect"));
    }
}
