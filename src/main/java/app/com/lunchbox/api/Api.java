/*
 * Declares the Retrofit contract for the ordering backend's users, kids, items, carts and orders.
 * Every method sends a POST to a path resolved against the base URL chosen in ApiUtil, whose
 * client adds the session Token header. Request bodies are User objects or Map<Object, Object>
 * key-value maps, which the Gson converter writes as JSON objects. Replies are decoded into the
 * module and response types. Calls typed ResponseBody hand back the raw reply without model
 * decoding. The kid add and update calls send multipart forms so a picture file travels with its
 * text fields.
 */
package app.com.lunchbox.api;

import app.com.lunchbox.api.responce.ACart;
import app.com.lunchbox.api.responce.Balance;
import app.com.lunchbox.api.responce.Token;
import app.com.lunchbox.module.Allergy;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.module.Favorite;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.module.Kindergarten;
import app.com.lunchbox.module.Message;
import app.com.lunchbox.module.NotificationObj;
import app.com.lunchbox.module.Order;
import app.com.lunchbox.module.User;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/*
List of api we will be used
 */
public interface Api {
    //#end points
    //🎮 POST#/app#/login#
    @POST("app/login")
    Call<Token> login(@Body User user);

    //🎮 POST#/app#/signup#
    @POST("app/signup")
    Call<Token> signup(@Body User user);

    //🎮 POST#/app#/signupfb#
    @POST("app/signupfb")
    Call<Token> signupfb(@Body User user);

    //🎮 POST#/app#/forgetpassword
    @POST("app/forgetpassword")
    Call<Message> forgetpassword(@Body Map<Object, Object> items);

    //🎮 POST#/app#/logout#
    @POST("app/logout")
    Call<ResponseBody> logout();
    //#noEnd points

    //#end points
    //🎮 POST#/user#/updateregid#
    @POST("user/updateregid")
    Call<ResponseBody> updateToken(@Body Map<Object, Object> items);

    //🎮 POST#/user#/updatelang#
    @POST("user/updatelang")
    Call<ResponseBody> updatelang(@Body Map<Object, Object> items);

    //🎮 POST#/user#/getuser#
    @POST("user/getuser")
    Call<User> getUser();

    //#5 POST#/user#/updateuser#
    @POST("user/updateuser")
    Call<ResponseBody> updateUser(@Body User user);

    //#6 POST#/user#/getbalance#
    @POST("user/getbalance")
    Call<Balance> getBalance();

    //#6 POST#/user#/getorders#
    @POST("user/getorders")
    Call<ArrayList<Order>> getorders();

    //#7 POST#/user#/cancelorder#
    @POST("user/cancelorder")
    Call<ResponseBody> cancelorder(@Body Map<Object, Object> items);

    //#8 POST#/user#/vieworder#
    @POST("user/vieworder")
    Call<Order> vieworder(@Body Map<Object, Object> items);


    //#7 POST#/orders#/orderfromhistory#
    @POST("orders/orderfromhistory")
    Call<ResponseBody> orderfromhistory(@Body Map<Object, Object> items);

    //#6 POST#/user#/getfavourites#
    @POST("user/getfavourites")
    Call<ArrayList<Favorite>> getfavourites();

    //#6 POST#/user#/getnotifications#
    @POST("user/getnotifications")
    Call<ArrayList<NotificationObj>> getnotifications();

    //#7 POST#/orders#/orderfromfavourite#
    @POST("orders/orderfromfavourite")
    Call<ResponseBody> orderfromfavourit(@Body Map<Object, Object> items);


    //#9 POST#/user#/deletefavourite#
    @POST("user/deletefavourite")
    Call<ResponseBody> deletefavourite(@Body Map<Object, Object> items);


    /**
     * Sends the caller's map as JSON and returns the raw reply, so the caller reads the outcome
     * from the status or body itself.
     */
    @POST("user/checkpassword")
    Call<ResponseBody> checkpassword(@Body Map<Object, Object> items);

    /**
     * Takes no body, and the reply is decoded as a free-form JSON object into a map rather than a
     * model class.
     */
    @POST("user/getnotificationscount")
    Call<Map<Object,Object>> getNotificationsCount();

    /**
     * Unlike most user calls, the reply is decoded into a Message model instead of being returned
     * raw.
     */
    @POST("user/redeem")
    Call<Message> redeem(@Body Map<Object,Object> items);

    //#noend points

    @POST("items/getitems")
    Call<ArrayList<Category>> getCategories(@Body Map<Object, Object> items);

    @POST("items/getallergies")
    Call<ArrayList<Allergy>> getAllergies(@Body Map<Object, Object> items);

    @POST("items/setallergy")
    Call<Message> setallergy(@Body Map<Object, Object> items);

    //end Points Items
    @POST("items/restrictcategory")
    Call<Message> restrictCategory(@Body Map<Object, Object> items);

    /**
     * Each restrict and require call sends the caller's map as JSON and decodes the reply as a
     * Message.
     */
    @POST("items/restrictitem")
    Call<Message> restrictItem(@Body Map<Object, Object> items);

    @POST("items/requirecategory")
    Call<Message> requireCategory(@Body Map<Object, Object> items);

    /**
     * Restricted entries come back as Category models, the same type getCategories returns.
     */
    @POST("items/getrestricted")
    Call<ArrayList<Category>> getRestricted(@Body Map<Object, Object> items);

    @POST("items/getrequiredcategories")
    Call<ArrayList<Category>> getRequiredCategories(@Body Map<Object, Object> items);


    /**
     * Shares the orders/getcart path with getACart below; this one decodes the reply as Cart,
     * while getACart reads the same endpoint as ACart.
     */
    @POST("orders/getcart")
    Call<Cart> getCart(@Body Map<Object, Object> items);

    @POST("orders/additem")
    Call<Message> addItem(@Body Map<Object, Object> items);

    /**
     * additem decodes a Message, while removeitem returns the raw body.
     */
    @POST("orders/removeitem")
    Call<ResponseBody> removeitem(@Body Map<Object, Object> items);

    /**
     * The four default-order paths are spelled "defult"; renaming a path would send the request to
     * a different endpoint.
     */
    @POST("orders/checkdefult")
    Call<Message> checkDefault(@Body Map<Object, Object> items);

    @POST("orders/setdefult")
    Call<ResponseBody> setdefult(@Body Map<Object, Object> items);

    @POST("orders/getdefult")
    Call<Cart> getDefault(@Body Map<Object, Object> items);

    @POST("orders/removedefult")
    Call<ResponseBody> removeDefault(@Body Map<Object, Object> items);

    @POST("orders/checkout")
    Call<Message> checkout(@Body Map<Object, Object> items);

    @POST("orders/addtofavourite")
    Call<ResponseBody> addToFavourite(@Body Map<Object, Object> items);

    @POST("orders/clearcart")
    Call<ResponseBody> clearcart(@Body Map<Object, Object> items);

    /**
     * Same endpoint as getCart, decoded into the ACart response type instead of Cart.
     */
    @POST("orders/getcart")
    Call<ACart> getACart(@Body Map<Object, Object> items);


    /**
     * Takes no body and returns the kindergarten list as models.
     */
    @POST("kids/getkindergartens")
    Call<ArrayList<Kindergarten>> getKindergartens();


    /**
     * The request carries no body; only the Token header added by ApiUtil goes with it.
     */
    @POST("kids/get")
    Call<ArrayList<Kid>> getKids();


    // Part is used to send key value pairs
    @Multipart
    @POST("kids/add")
    Call<ArrayList<Kid>> addKid(@Part MultipartBody.Part file,
                                @Part("kindergarten_id") RequestBody kindergarten,
                                @Part("name") RequestBody name);

    /**
     * Answers with a Message, unlike the kid calls around it, which return the kid list.
     */
    @POST("kids/addkindergarten")
    Call<Message> addKinder(@Body Map<Object, Object> items);



    /**
     * Like add, update, setOrganic and setLimits, this replies with the full kid list, so callers
     * can refresh from the response.
     */
    @POST("kids/delete")
    Call<ArrayList<Kid>> deleteKid(@Body Map<Object, Object> items);

    // Part is used to send key value pairs
    @Multipart
    @POST("kids/update")
    Call<ArrayList<Kid>> updateKid(@Part MultipartBody.Part file,
                                   @Part("id") RequestBody id,
                                   @Part("kindergarten_id") RequestBody kindergarten_id,
                                   @Part("name") RequestBody name);


    /**
     * The organic and limit settings go as map fields in a JSON body, not as multipart parts.
     */
    @POST("kids/setorganic")
    Call<ArrayList<Kid>> setOrganic(@Body Map<Object, Object> items);

    @POST("kids/setlimits")
    Call<ArrayList<Kid>> setLimits(@Body Map<Object, Object> items);
}
