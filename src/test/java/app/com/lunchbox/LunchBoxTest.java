/*
 * Shared base for the Robolectric tests. server() starts one ApiServer lazily and points the JVM's
 * HTTP and HTTPS proxies and trust store at it. resetApp clears the app's static managers before
 * each test, and each launched activity is recorded so closeScreens can tear it down afterwards.
 * Helpers sign users up and add kids through the real Retrofit Api, unwrap responses with an
 * assertion, and pump the main looper while waiting for asynchronous answers. Reflection reads and
 * writes private static fields by name, so renaming any of those fields in the app breaks these
 * tests at run time.
 */
package app.com.lunchbox;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.com.lunchbox.api.Api;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.responce.Token;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.dialogs.ProgressD;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Response;

import stubserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server per JVM reached through the proxy setting, the app's
 * static state reset before each test, and a fresh signed-up user where a test needs one. Views are
 * drawn and text is measured for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LunchBoxTest {
    /**
     * Static, so every test class in the JVM shares one server; access goes through the
     * synchronized server().
     */
    private static ApiServer server;
    private static final AtomicInteger users = new AtomicInteger();
    /**
     * Holds each controller that launch builds, so closeScreens can pause, stop and destroy it
     * after the test.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();
    protected String email;

    /**
     * Port 0 lets the server pick a free port. Plain HTTP goes to getPort and HTTPS to
     * getTunnelPort, and the PKCS12 trust store lets the JVM accept the server's certificate. The
     * properties are set only on the first call, so a test that changes a proxy port must restore
     * it itself.
     */
    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.getTunnelPort()));
            System.setProperty("javax.net.ssl.trustStore", server.getTrustStore().getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", ApiServer.STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return server;
    }

    @Before
    public void resetApp() throws Exception {
        // Called first so the proxy and trust-store properties are in place before the test's
        // first request.
        server();
        // Nulling the singletons and their cached fields keeps the user, balance, cart or kids
        // held in memory by one test from carrying over to the next.
        setStatic(UserInfoManager.class, "INSTANCE", null);
        setStatic(SettingsManager.class, "instance", null);
        setStatic(SettingsManager.class, "mBalance", null);
        setStatic(CartManager.class, "instance", null);
        setStatic(CartManager.class, "mCart", null);
        setStatic(KidManager.class, "kids", null);
        setStatic(KidManager.class, "selectedKid", null);
        // showCount goes back to 0 together with the dialog, so a progress dialog left open by one
        // test does not leave the next test with a nonzero count.
        setStatic(ProgressD.class, "mProgressDialog", null);
        setStatic(ProgressD.class, "showCount", 0);
        ((List<?>) getStatic(KidManager.class, "changes")).clear();
        ((List<?>) getStatic(KidManager.class, "selectKidChanges")).clear();
        ((List<?>) getStatic(SettingsManager.class, "changes")).clear();
        ((List<?>) getStatic(CartManager.class, "changes")).clear();
        // No app token, no Facebook access token and no Facebook profile, so each test starts
        // signed out.
        ApiUtil.token = null;
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setMeProfile(null);
        // Drains any work already queued on the main looper, so it does not run in the middle of
        // the test body.
        idle();
    }

    @After
    public void closeScreens() {
        // An activity that the app already finished can throw during teardown; the exception is
        // swallowed so the remaining controllers are still closed and the test does not fail here.
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(Robolectric.buildActivity(type));
    }

    /**
     * setup() runs create, start, postCreate, resume and visible; the idle that follows delivers
     * the work those steps posted.
     */
    protected <T extends Activity> T launch(ActivityController<T> controller) {
        controllers.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Signs a new user up through the app's Api and stores the session as LoginPresenter does. */
    protected String signIn() throws Exception {
        // Each call creates a new account, and the address is kept in email for tests that need
        // it.
        email = "parent" + users.incrementAndGet() + "@example.com";
        User user = new User("Parent Test", email, "0501234567", "secret1", null, null, "dev", "Android", "en");
        // signup runs synchronously through execute, and body fails the test unless the response
        // is successful.
        Token token = body(ApiUtil.getServices(LunchBox.app).signup(user).execute());
        UserInfoManager info = UserInfoManager.get(LunchBox.app);
        info.setUserSignIn(true);
        info.setToken(token.getToken());
        user.setToken(token.getToken());
        info.setUser(user);
        ApiUtil.token = token.getToken();
        return token.getToken();
    }

    /** Adds a kid through the app's Api and loads the kid list into KidManager. */
    protected Kid addKid(String name) throws Exception {
        // The picture part is null here. The answer is the user's whole kid list, and the new kid
        // is taken to be its last entry.
        ArrayList<Kid> kids = body(ApiUtil.getServices(LunchBox.app).addKid(null, text("1"), text(name)).execute());
        // The whole list goes to KidManager, which, as KidManagerTest shows, selects the first kid
        // when none is selected.
        KidManager.get(LunchBox.app).setKids(kids);
        return kids.get(kids.size() - 1);
    }

    protected static Api api() {
        return ApiUtil.getServices(LunchBox.app);
    }

    protected static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    protected static <T> T body(Response<T> response) {
        // When the call fails, the assertion message shows the status code, for example "HTTP
        // 401".
        assertTrue("HTTP " + response.code(), response.isSuccessful());
        return response.body();
    }

    /**
     * Keys and values alternate, so map("kid_id", id, "option_id", "1012") passes two pairs to
     * GsonHelper.getJsonMap.
     */
    protected static Map<Object, Object> map(Object... keyValues) {
        return app.com.lunchbox.api.GsonHelper.getJsonMap(keyValues);
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper; calls still running on OkHttp's threads are
        // not waited for here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (Retrofit answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Five-second deadline, checked about every 10 ms. Each round idles the looper first, so
        // callbacks posted there can make the condition true.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Waits until the app's Api client runs no call, then hands their answers on. */
    protected static void waitForCalls() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The count is read from ApiUtil's private mClient, so only calls made through
                // that client are waited for.
                return ((OkHttpClient) getStatic(ApiUtil.class, "mClient")).dispatcher().runningCallsCount() == 0;
            }
        });
        // One more idle delivers the callbacks that were posted just as the last call finished.
        idle();
    }

    protected static void waitVisible(final View view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The first view under root whose text is exactly the given text, or null. */
    protected static View findText(View root, String text) {
        // Depth-first, parent before children, so the first match in child order wins; the whole
        // text must be equal, not just contain the given text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The RecyclerView row under root that shows the given text, or null. */
    protected static View row(View root, String text) {
        View view = findText(root, text);
        // Climbs from the matching text to the ancestor whose parent is the RecyclerView, which is
        // the item view of that row; returns null when the text is not found.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The text of the latest toast (GeneralViews shows its text in R.id.text). */
    protected static String lastToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown; otherwise it expects the toast's view to contain a
        // TextView with id R.id.text.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones;
        // setAccessible opens private fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
