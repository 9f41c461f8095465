package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

public class Allergy {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("is_selected")
    private int isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Only 1 means selected. Any other value, including an absent field read as 0, means not
     * selected.
     */
    public boolean IsSelected() {
        return isSelected == 1;
    }
}
