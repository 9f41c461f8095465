package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of an item. CartItem(Option) copies its id, item id, name, price and image.
 */
public class Option {

    @SerializedName("id")
    private String id;

    @SerializedName("item_id")
    private String itemId;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private String price;

    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
