package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("is_restricted")
    private int isRestricted;

    @SerializedName("is_required")
    private int isRequired;

    @SerializedName("items")
    private ArrayList<Item> items = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Only 1 means restricted.
     */
    public boolean IsRestricted() {
        return isRestricted == 1;
    }

    public boolean IsRequired() {
        return isRequired == 1;
    }

    /**
     * The live list; it is null if the server sends "items": null.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    /**
     * A restricted category restricts every item in it.
     */
    public void restrictItems() {
        // Changes only the items held in memory. Nothing here clears the flag again or sends it
        // anywhere.
        for (Item item : items) {
            item.setIsRestricted(1);
        }
    }
}
