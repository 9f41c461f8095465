package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

/**
 * Gson builds server items without the constructor below, so for them inAppAdded is false and a
 * missing is_valid reads as invalid.
 */
public class CartItem {

    @SerializedName("id")
    private String id;

    @SerializedName("option_id")
    private String optionId;

    @SerializedName("item_id")
    private String itemId;

    @SerializedName("price")
    private String price;

    @SerializedName("image")
    private String image;

    @SerializedName("item_name")
    private String itemName;

    @SerializedName("is_valid")
    private int isValid;

    @SerializedName("validation_message")
    private String validationMessage;

    // local only: added on screen, not yet confirmed by the server
    private transient boolean inAppAdded;

    /**
     * The id stays null because the server has not assigned one yet. The item counts as valid
     * until the server says otherwise.
     */
    public CartItem(Option option) {
        optionId = option.getId();
        itemId = option.getItemId();
        itemName = option.getName();
        price = option.getPrice();
        image = option.getImage();
        isValid = 1;
        inAppAdded = true;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return itemName;
    }

    /**
     * Only 1 means valid.
     */
    public boolean IsValid() {
        return isValid == 1;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    public boolean isInAppAdded() {
        return inAppAdded;
    }

    public void setInAppAdded(boolean inAppAdded) {
        this.inAppAdded = inAppAdded;
    }
}
