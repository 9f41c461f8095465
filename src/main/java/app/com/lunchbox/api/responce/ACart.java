/*
 * Describes a cart as an immutable value: five totals held as text, the list of cart lines and a
 * status message, all read through abstract accessors. Gson field names come from the
 * SerializedName keys. Instances are made only through of(), which hands everything to
 * AutoValue_ACart, and that class rejects any null argument.
 */
package app.com.lunchbox.api.responce;

import app.com.lunchbox.api.autovalue.AutoGson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@AutoGson
public abstract class ACart {
    @SerializedName("total_price") public abstract String total_price();

    @SerializedName("total_cal") public abstract String total_cal();
    @SerializedName("total_protein") public abstract String total_protein();
    @SerializedName("total_fat") public abstract String total_fat();
    @SerializedName("total_carbs") public abstract String total_carbs();

    @SerializedName("items") public abstract ArrayList<ACartItem> items();
    @SerializedName("message") public abstract AMessage message();

    /**
     * Arguments pass straight to AutoValue_ACart in the same order, so a null anywhere throws
     * NullPointerException naming the first null field.
     */
    public static ACart of(String total_price, String total_cal, String total_protein, String total_fat, String total_carbs, ArrayList<ACartItem> items, AMessage message) {
        return new AutoValue_ACart(total_price, total_cal, total_protein, total_fat,total_carbs, items,message);
    }
}
