package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The totals stay the server's strings and are not parsed. When Gson fills this class, an absent
 * items key leaves the empty list, while an explicit null replaces it with null.
 */
public class Cart {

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

    @SerializedName("items")
    private ArrayList<CartItem> items = new ArrayList<>();

    /**
     * The server's status for this reply.
     */
    @SerializedName("message")
    private Message message;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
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

    public ArrayList<CartItem> getItems() {
        return items;
    }

    /**
     * Replaces the list. getItems hands out the live list itself, so changes to it show in the
     * cart.
     */
    public void setItems(ArrayList<CartItem> items) {
        this.items = items;
    }

    public Message getMessage() {
        return message;
    }
}
