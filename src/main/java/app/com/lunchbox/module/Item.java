/*
 * Gson model of a menu item from the API: names in several languages, a price, availability for
 * each weekday from Sunday to Thursday, an image and a nested list of Option entries. Each field's
 * JSON key is fixed by @SerializedName, so renaming a Java field leaves parsing unchanged, while
 * editing a key string breaks it. Most values arrive as strings; the flags hasOptions and
 * isRestricted are ints, and only isRestricted has a boolean helper. Plain getters and setters
 * expose every field.
 */
package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Item {

    @SerializedName("id")
    private String id;

    @SerializedName("en_name")
    private String enName;

    @SerializedName("name")
    private String name;

    @SerializedName("ar_name")
    private String arName;

    /**
     * Kept as the raw string from the JSON; this class does no parsing, so callers convert it to a
     * number.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("is_organic")
    private String isOrganic;

    @SerializedName("category_id")
    private String categoryId;

    /**
     * The key strings must match the JSON exactly, spelling included; any mismatch leaves the
     * field null.
     */
    @SerializedName("avaliable_sunday")
    private String avaliableSunday;

    @SerializedName("avaliable_monday")
    private String avaliableMonday;

    @SerializedName("avaliable_tuesday")
    private String avaliableTuesday;

    @SerializedName("avaliable_wednesday")
    private String avaliableWednesday;

    @SerializedName("avaliable_thursday")
    private String avaliableThursday;

    @SerializedName("image")
    private String image;

    /**
     * A primitive int, so a missing key leaves 0 rather than null.
     */
    @SerializedName("has_options")
    private int hasOptions;

    /**
     * Null when the key is absent, so callers check before iterating; getOptions returns this same
     * list object.
     */
    @SerializedName("options")
    private ArrayList<Option> options;

    @SerializedName("is_restricted")
    private int isRestricted;

    public int getIsRestricted() {
        return isRestricted;
    }

    /**
     * True only for the value 1; 0, an absent key (which leaves 0) or any other number all give
     * false.
     */
    public boolean IsRestricted() {
        return isRestricted == 1 ;
    }

    public void setIsRestricted(int isRestricted) {
        this.isRestricted = isRestricted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getEnName() {
        return enName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsOrganic() {
        return isOrganic;
    }

    public void setIsOrganic(String isOrganic) {
        this.isOrganic = isOrganic;
    }

    public String getAvaliableSunday() {
        return avaliableSunday;
    }

    public void setAvaliableSunday(String avaliableSunday) {
        this.avaliableSunday = avaliableSunday;
    }

    public String getAvaliableMonday() {
        return avaliableMonday;
    }

    public void setAvaliableMonday(String avaliableMonday) {
        this.avaliableMonday = avaliableMonday;
    }

    public String getAvaliableTuesday() {
        return avaliableTuesday;
    }

    public void setAvaliableTuesday(String avaliableTuesday) {
        this.avaliableTuesday = avaliableTuesday;
    }

    public String getAvaliableWednesday() {
        return avaliableWednesday;
    }

    public void setAvaliableWednesday(String avaliableWednesday) {
        this.avaliableWednesday = avaliableWednesday;
    }

    public String getAvaliableThursday() {
        return avaliableThursday;
    }

    public void setAvaliableThursday(String avaliableThursday) {
        this.avaliableThursday = avaliableThursday;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getHasOptions() {
        return hasOptions;
    }

    public void setHasOptions(int hasOptions) {
        this.hasOptions = hasOptions;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }
}
