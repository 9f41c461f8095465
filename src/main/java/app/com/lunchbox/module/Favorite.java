package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

/**
 * A named saved set of items. Its totals stay the strings the server sends and are never parsed
 * here.
 */
public class Favorite {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("total_price")
    private String totalPrice;

    @SerializedName("total_cal")
    private String totalCal;

    @SerializedName("total_protein")
    private String totalProtein;

    @SerializedName("total_fat")
    private String totalFat;

    @SerializedName("total_carbs")
    private String totalCarbs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalCal() {
        return totalCal;
    }

    public String getTotalProtein() {
        return totalProtein;
    }

    public String getTotalFat() {
        return totalFat;
    }

    public String getTotalCarbs() {
        return totalCarbs;
    }
}
