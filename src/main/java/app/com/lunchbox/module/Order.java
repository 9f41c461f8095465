package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An order as the server reports it. Totals and date stay strings.
 */
public class Order {

    @SerializedName("id")
    private String id;

    @SerializedName("kid_name")
    private String kidName;

    @SerializedName("kid_image")
    private String kidImage;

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

    /**
     * The server's numeric status. statusName is the text to show for it.
     */
    @SerializedName("status_id")
    private int statusId;

    @SerializedName("status_name")
    private String statusName;

    @SerializedName("date")
    private String date;

    /**
     * Lines reuse CartItem. Items read from JSON are never inAppAdded.
     */
    @SerializedName("items")
    private ArrayList<CartItem> items = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getKidName() {
        return kidName;
    }

    public String getKidImage() {
        return kidImage;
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

    public int getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<CartItem> getItems() {
        return items;
    }
}
