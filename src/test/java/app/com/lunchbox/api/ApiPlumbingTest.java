/*
 * Exercises the app's API layer against the ApiServer: the Cart and ACart models parsing the same
 * cart, the IpCountry lookup, and the OkhttpCach interceptor. offline() makes ConnectivityManager
 * report a disconnected Wi-Fi network. The replay tests also send the proxy to an unreachable
 * port, so any answer that still arrives must come from the stored copy.
 */
package app.com.lunchbox.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.LunchBoxTest;
import app.com.lunchbox.api.responce.ACart;
import app.com.lunchbox.api.responce.ACartItem;
import app.com.lunchbox.api.util.interceptors.OkhttpCach;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.module.Kid;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ApiPlumbingTest extends LunchBoxTest {
    @Test
    public void aCartReadsTheSameCartAsCart() throws Exception {
        signIn();
        Kid kid = addKid("Omar");
        Api api = ApiUtil.getServices(LunchBox.app);
        // The two options are added in this order. The loop below compares items by position, and
        // the last assertion expects the first option to come first.
        body(api.addItem(map("kid_id", kid.getId(), "option_id", "1012")).execute());
        body(api.addItem(map("kid_id", kid.getId(), "option_id", "2011")).execute());

        Cart cart = body(api.getCart(map("kid_id", kid.getId())).execute());
        ACart aCart = body(api.getACart(map("kid_id", kid.getId())).execute());
        // No field in aCart's text form may read =null, so every field of the response must have
        // been filled in.
        assertFalse(aCart.toString(), aCart.toString().contains("=null"));
        assertEquals("40", aCart.total_price());
        // Concatenating the five totals checks all of them in one assertion; both models must
        // produce the same strings.
        assertEquals(cart.getTotalPrice() + cart.getTotalCal() + cart.getTotalProtein() + cart.getTotalFat() + cart.getTotalCarbs(),
                aCart.total_price() + aCart.total_cal() + aCart.total_protein() + aCart.total_fat() + aCart.total_carbs());
        assertEquals(cart.getMessage().getMessage(), aCart.message().message());
        assertEquals(2, aCart.items().size());
        for (int i = 0; i < 2; i++) {
            CartItem item = cart.getItems().get(i);
            ACartItem aItem = aCart.items().get(i);
            assertEquals(item.getId() + item.getPrice() + item.getName() + item.getImage(),
                    aItem.id() + aItem.price() + aItem.item_name() + aItem.image());
            // Each item's cartId must be the kid's id, the same value the cart was fetched by.
            assertEquals(kid.getId(), aItem.cartId());
        }
        assertEquals("1012", aCart.items().get(0).optionId());
    }

    @Test
    public void ipCountryGivesTheCallersCountry() throws Exception {
        final String[] country = new String[1];
        // call answers asynchronously, so the code is stored in the array and polled by waitFor.
        new IpCountry(LunchBox.app).call(code -> country[0] = code);
        waitFor(() -> country[0] != null);
        assertEquals("AE", country[0]);
    }

    @Test
    public void okhttpCachReplaysWhenOffline() throws Exception {
        // IpCountry keeps its answers through LoggingInterceptor.setCache (its client is static: rebuild it for this test's cache dir)
        setStatic(IpCountry.class, "mServices", null);
        final String[] country = new String[1];
        new IpCountry(LunchBox.app).call(code -> country[0] = code);
        waitFor(() -> country[0] != null);

        // offline, and a fresh client whose proxy leads nowhere: only the kept answer can come back
        offline();
        // The real port is saved so the finally block can put it back: server() sets it only once
        // per JVM, and later tests rely on it.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            setStatic(IpCountry.class, "mServices", null);
            country[0] = null;
            new IpCountry(LunchBox.app).call(code -> country[0] = code);
            waitFor(() -> country[0] != null);
            assertEquals("AE", country[0]);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void okhttpCachKeepsEachAddressAndOnlyGoodAnswers() throws Exception {
        String token = signIn();
        // two kids' pictures: addresses that differ only in their numbers
        String[] pictures = new String[2];
        for (int i = 0; i < 2; i++) {
            MultipartBody.Part picture = MultipartBody.Part.createFormData("image", "kid.txt", text("picture " + i));
            ArrayList<Kid> kids = body(api().addKid(picture, text("1"), text("Kid " + i)).execute());
            // kids.get(i) assumes the list grows by one kid per call, so index i is the kid that
            // was just added.
            pictures[i] = kids.get(i).getImage();
        }
        // A bare client with OkhttpCach as its only interceptor. It reaches the given addresses
        // through the JVM proxy properties, not through the app's client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new OkhttpCach(LunchBox.app)).build();
        for (int i = 0; i < 2; i++) {
            assertEquals("picture " + i, client.newCall(new Request.Builder().url(pictures[i]).build()).execute().body().string());
        }
        Request balance = new Request.Builder().url("https://api.example/index.php/api/user/getbalance").header("Token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        // This first, successful answer is the one the cache stores.
        String coins = client.newCall(balance).execute().body().string();
        body(api().logout().execute());
        // After logout the same request is refused with 401. The offline replay below still
        // returns the earlier coins, which shows that the 401 did not replace the stored good
        // answer.
        assertEquals(401, client.newCall(balance).execute().code());

        offline();
        assertEquals("picture 0", client.newCall(new Request.Builder().url(pictures[0]).build()).execute().body().string());
        assertEquals(coins, client.newCall(balance).execute().body().string());
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) LunchBox.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a DISCONNECTED Wi-Fi network as the active one; it is marked available, but its
        // state is disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}
