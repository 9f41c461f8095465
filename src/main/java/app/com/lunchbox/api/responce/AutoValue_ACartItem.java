/*
 * Concrete ACartItem holding fifteen non-null Strings in final fields set once by the constructor.
 * Accessors return the stored values and carry the same SerializedName keys as the abstract
 * declarations. equals, hashCode and toString all cover the full set of fields in declaration
 * order, which keeps the equals and hashCode contract: items equal field by field always hash
 * alike. ACart's own equals and hashCode depend on these methods through its items list, so
 * changing which fields take part here changes how carts compare too.
 */
package app.com.lunchbox.api.responce;

import com.google.gson.annotations.SerializedName;

final class AutoValue_ACartItem extends ACartItem {
    /**
     * Field order here matches the constructor parameters, the toString text, the equals chain and
     * the hash steps; keep all of them in step when adding a property.
     */
    private final String id;
    private final String cartId;
    private final String optionId;
    private final String itemId;
    private final String price;
    private final String cal;
    private final String protein;
    private final String fat;
    private final String carbs;
    private final String itemEnName;
    private final String itemArName;
    private final String optionEnName;
    private final String optionArName;
    private final String image;
    private final String item_name;

    /**
     * Checks and assigns one field at a time, in parameter order, throwing NullPointerException
     * with the field name before storing it. With id and image both null, only "Null id" is
     * reported, because the first throw ends construction. An empty string passes, so an absent
     * value given as "" is stored as is.
     */
    AutoValue_ACartItem(String id, String cartId, String optionId, String itemId, String price, String cal, String protein, String fat, String carbs, String itemEnName, String itemArName, String optionEnName, String optionArName, String image, String item_name) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (cartId == null) {
            throw new NullPointerException("Null cartId");
        }
        this.cartId = cartId;
        if (optionId == null) {
            throw new NullPointerException("Null optionId");
        }
        this.optionId = optionId;
        if (itemId == null) {
            throw new NullPointerException("Null itemId");
        }
        this.itemId = itemId;
        if (price == null) {
            throw new NullPointerException("Null price");
        }
        this.price = price;
        if (cal == null) {
            throw new NullPointerException("Null cal");
        }
        this.cal = cal;
        if (protein == null) {
            throw new NullPointerException("Null protein");
        }
        this.protein = protein;
        if (fat == null) {
            throw new NullPointerException("Null fat");
        }
        this.fat = fat;
        if (carbs == null) {
            throw new NullPointerException("Null carbs");
        }
        this.carbs = carbs;
        if (itemEnName == null) {
            throw new NullPointerException("Null itemEnName");
        }
        this.itemEnName = itemEnName;
        if (itemArName == null) {
            throw new NullPointerException("Null itemArName");
        }
        this.itemArName = itemArName;
        if (optionEnName == null) {
            throw new NullPointerException("Null optionEnName");
        }
        this.optionEnName = optionEnName;
        if (optionArName == null) {
            throw new NullPointerException("Null optionArName");
        }
        this.optionArName = optionArName;
        if (image == null) {
            throw new NullPointerException("Null image");
        }
        this.image = image;
        if (item_name == null) {
            throw new NullPointerException("Null item_name");
        }
        this.item_name = item_name;
    }

    /**
     * Each accessor returns its field directly; there is no conversion, so a price such as
     * "12.500" comes back exactly as stored.
     */
    @Override
    @SerializedName("id")
    public String id() {
        return id;
    }

    @Override
    @SerializedName("cart_id")
    public String cartId() {
        return cartId;
    }

    @Override
    @SerializedName("option_id")
    public String optionId() {
        return optionId;
    }

    @Override
    @SerializedName("item_id")
    public String itemId() {
        return itemId;
    }

    @Override
    @SerializedName("price")
    public String price() {
        return price;
    }

    ;

    @Override
    @SerializedName("cal")
    public String cal() {
        return cal;
    }

    @Override
    @SerializedName("protein")
    public String protein() {
        return protein;
    }

    ;

    @Override
    @SerializedName("fat")
    public String fat() {
        return fat;
    }

    ;

    @Override
    @SerializedName("carbs")
    public String carbs() {
        return carbs;
    }

    ;

    @Override
    @SerializedName("item_en_name")
    public String itemEnName() {
        return itemEnName;
    }

    ;

    @Override
    @SerializedName("item_ar_name")
    public String itemArName() {
        return itemArName;
    }

    ;

    @Override
    @SerializedName("option_en_name")
    public String optionEnName() {
        return optionEnName;
    }

    ;

    @Override
    @SerializedName("option_ar_name")
    public String optionArName() {
        return optionArName;
    }

    ;

    @Override
    @SerializedName("image")
    public String image() {
        return image;
    }

    ;

    @Override
    @SerializedName("item_name")
    public String item_name() {
        return item_name;
    }

    ;

    /**
     * Prints every field as name=value in declaration order; ACart.toString includes this text for
     * each element of its items list.
     */
    @Override
    public String toString() {
        return "ACartItem{"
                + "id=" + id
                + ", cartId=" + cartId
                + ", optionId=" + optionId
                + ", itemId=" + itemId
                + ", price=" + price
                + ", cal=" + cal
                + ", protein=" + protein
                + ", fat=" + fat
                + ", carbs=" + carbs
                + ", itemEnName=" + itemEnName
                + ", itemArName=" + itemArName
                + ", optionEnName=" + optionEnName
                + ", optionArName=" + optionArName
                + ", image=" + image
                + ", item_name=" + item_name
                + "}";
    }

    /**
     * Matches against any ACartItem through its accessors, not only this class. Comparison is
     * plain String.equals on all fifteen values, so "5" and "5.0" differ, and so do an English
     * name with different case or trailing spaces.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ACartItem) {
            ACartItem that = (ACartItem) o;
            // The && chain stops at the first unequal field; the null checks in the constructor
            // are what let it call equals on every field without a guard.
            return (this.id.equals(that.id()))
                    && (this.cartId.equals(that.cartId()))
                    && (this.optionId.equals(that.optionId()))
                    && (this.itemId.equals(that.itemId()))
                    && (this.price.equals(that.price()))
                    && (this.cal.equals(that.cal()))
                    && (this.protein.equals(that.protein()))
                    && (this.fat.equals(that.fat()))
                    && (this.carbs.equals(that.carbs()))
                    && (this.itemEnName.equals(that.itemEnName()))
                    && (this.itemArName.equals(that.itemArName()))
                    && (this.optionEnName.equals(that.optionEnName()))
                    && (this.optionArName.equals(that.optionArName()))
                    && (this.image.equals(that.image()))
                    && (this.item_name.equals(that.item_name()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example of one step: from h = 1, multiplying gives 1000003, and XOR with an id hash of 2
        // gives 1000001; the next multiply then overflows and wraps within int before cartId is
        // mixed in.
        int h = 1;
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.cartId.hashCode();
        h *= 1000003;
        h ^= this.optionId.hashCode();
        h *= 1000003;
        h ^= this.itemId.hashCode();
        h *= 1000003;
        h ^= this.price.hashCode();
        h *= 1000003;
        h ^= this.cal.hashCode();
        h *= 1000003;
        h ^= this.protein.hashCode();
        h *= 1000003;
        h ^= this.fat.hashCode();
        h *= 1000003;
        h ^= this.carbs.hashCode();
        h *= 1000003;
        h ^= this.itemEnName.hashCode();
        h *= 1000003;
        h ^= this.itemArName.hashCode();
        h *= 1000003;
        h ^= this.optionEnName.hashCode();
        h *= 1000003;
        h ^= this.optionArName.hashCode();
        h *= 1000003;
        h ^= this.image.hashCode();
        h *= 1000003;
        h ^= this.item_name.hashCode();
        return h;
    }
}
