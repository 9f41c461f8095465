/*
 * Describes one cart line as an immutable value of fifteen String properties: ids linking it to
 * its cart, item and option, the price and nutrition figures as text, En and Ar names for item and
 * option, an image and item_name. Each accessor carries the JSON key Gson uses. of() is the only
 * factory shown, and it builds AutoValue_ACartItem, which refuses null for every property.
 */
package app.com.lunchbox.api.responce;

import app.com.lunchbox.api.autovalue.AutoGson;

import com.google.gson.annotations.SerializedName;

@AutoGson
public abstract class ACartItem {
    /**
     * Every property is a String, including the numeric ones, so callers parse price or nutrition
     * text themselves.
     */
    @SerializedName("id") public abstract String id();

    @SerializedName("cart_id") public abstract String cartId();
    @SerializedName("option_id") public abstract String optionId();
    @SerializedName("item_id") public abstract String itemId();
    @SerializedName("price") public abstract String price();
    @SerializedName("cal") public abstract String cal();
    @SerializedName("protein") public abstract String protein();
    @SerializedName("fat") public abstract String fat();
    @SerializedName("carbs") public abstract String carbs();

    @SerializedName("item_en_name") public abstract String itemEnName();
    @SerializedName("item_ar_name") public abstract String itemArName();
    @SerializedName("option_en_name") public abstract String optionEnName();
    @SerializedName("option_ar_name") public abstract String optionArName();
    @SerializedName("image") public abstract String image();
    @SerializedName("item_name") public abstract String item_name();

    /**
     * Parameter order must match the AutoValue_ACartItem constructor exactly, because both take
     * fifteen Strings and a swap would still compile.
     */
    public static ACartItem of(String id, String cartId, String optionId, String itemId, String price, String cal, String protein, String fat, String carbs, String itemEnName, String itemArName, String optionEnName, String optionArName, String image, String item_name) {
        return new AutoValue_ACartItem(id, cartId, optionId, itemId, price, cal, protein, fat, carbs, itemEnName, itemArName, optionEnName, optionArName, image, item_name);
    }
}
