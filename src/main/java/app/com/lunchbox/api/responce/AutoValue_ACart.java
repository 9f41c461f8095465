/*
 * Concrete ACart that stores the seven values passed to of() in final fields and returns them from
 * the accessors. The constructor checks each argument for null in declaration order before
 * assigning it, so every accessor, equals and hashCode can call methods on the fields without
 * guarding. equals and hashCode cover the same seven values, so two carts with equal totals, items
 * and message are interchangeable as map keys. toString lists every field for logging.
 */
package app.com.lunchbox.api.responce;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

final class AutoValue_ACart extends ACart {
    private final String total_price;
    private final String total_cal;
    private final String total_protein;
    private final String total_fat;
    private final String total_carbs;

    /**
     * The list is kept as the reference passed in, not copied, so later changes made through that
     * reference show up here and change equals and hashCode.
     */
    private final ArrayList<ACartItem> items;
    private final AMessage message;

    /**
     * Each check throws before its field is set, so a cart with a null total_cal and a null items
     * reports only "Null total_cal".
     */
    AutoValue_ACart(String total_price, String total_cal, String total_protein, String total_fat, String total_carbs, ArrayList<ACartItem> items, AMessage message) {
        if (total_price == null) {
            throw new NullPointerException("Null total_price");
        }
        this.total_price = total_price;
        if (total_cal == null) {
            throw new NullPointerException("Null total_cal");
        }
        this.total_cal = total_cal;
        if (total_protein == null) {
            throw new NullPointerException("Null total_protein");
        }
        this.total_protein = total_protein;
        if (total_fat == null) {
            throw new NullPointerException("Null total_fat");
        }
        this.total_fat = total_fat;
        if (total_carbs == null) {
            throw new NullPointerException("Null total_carbs");
        }
        this.total_carbs = total_carbs;
        if (items == null) {
            throw new NullPointerException("Null items");
        }
        this.items = items;
        if (message == null) {
            throw new NullPointerException("Null message");
        }
        this.message = message;
    }

    @Override
    @SerializedName("total_price")
    public String total_price() {
        return total_price;
    }

    @Override
    @SerializedName("total_cal")
    public String total_cal() {
        return total_cal;
    }

    @Override
    @SerializedName("total_protein")
    public String total_protein() {
        return total_protein;
    }

    @Override
    @SerializedName("total_fat")
    public String total_fat() {
        return total_fat;
    }

    @Override
    @SerializedName("total_carbs")
    public String total_carbs() {
        return total_carbs;
    }

    @Override
    @SerializedName("items")
    public ArrayList<ACartItem> items() {
        return items;
    }

    @Override
    @SerializedName("message")
    public AMessage message() {
        return message;
    }

    @Override
    public String toString() {
        return "ACart{"
                + "total_price=" + total_price
                + ", total_cal=" + total_cal
                + ", total_protein=" + total_protein
                + ", total_fat=" + total_fat
                + ", total_carbs=" + total_carbs
                + ", items=" + items
                + ", message=" + message
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ACart) {
            ACart that = (ACart) o;
            // Reads the other side through accessors, so any ACart subclass can match. items
            // compares element by element in order, using ACartItem.equals, so the same lines in a
            // different order are unequal.
            return (this.total_price.equals(that.total_price()))
                    && (this.total_cal.equals(that.total_cal()))
                    && (this.total_protein.equals(that.total_protein()))
                    && (this.total_fat.equals(that.total_fat()))
                    && (this.total_carbs.equals(that.total_carbs()))
                    && (this.items.equals(that.items()))
                    && (this.message.equals(that.message()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then
        // XORs in that field's hash; int overflow wraps silently. Because of the multiply,
        // reordering values between fields changes the result. The same seven fields as equals are
        // used, so equal carts hash alike.
        int h = 1;
        h *= 1000003;
        h ^= this.total_price.hashCode();
        h *= 1000003;
        h ^= this.total_cal.hashCode();
        h *= 1000003;
        h ^= this.total_protein.hashCode();
        h *= 1000003;
        h ^= this.total_fat.hashCode();
        h *= 1000003;
        h ^= this.total_carbs.hashCode();
        h *= 1000003;
        h ^= this.items.hashCode();
        h *= 1000003;
        h ^= this.message.hashCode();
        return h;
    }
}
