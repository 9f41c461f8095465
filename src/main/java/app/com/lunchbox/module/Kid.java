package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can travel as the "KID" extra. The transient selected flag is not carried, so
 * it arrives false.
 */
public class Kid implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("kindergarten_id")
    private String kindergartenId;

    @SerializedName("kindergarten_name")
    private String kindergartenName;

    @SerializedName("organic_only")
    private int organicOnly;

    @SerializedName("spending_limit")
    private String spendingLimit;

    @SerializedName("cal_limit")
    private String calLimit;

    @SerializedName("protein_limit")
    private String proteinLimit;

    @SerializedName("fat_limit")
    private String fatLimit;

    @SerializedName("carbs_limit")
    private String carbsLimit;

    // local only: which kid is chosen in the kid strip
    private transient boolean selected;

    /**
     * Sets only id, name, image and the selection. The kindergarten and limit fields stay null,
     * and organicOnly stays 0.
     */
    public Kid(String id, String name, String image, boolean selected) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getKindergarten_id() {
        return kindergartenId;
    }

    public String getKindergarten_name() {
        return kindergartenName;
    }

    /**
     * Only 1 means organic only. The limits below stay unparsed strings.
     */
    public boolean IsOrganicOnly() {
        return organicOnly == 1;
    }

    public String getSpendingLimit() {
        return spendingLimit;
    }

    public String getCalLimit() {
        return calLimit;
    }

    public String getProteinLimit() {
        return proteinLimit;
    }

    public String getFatLimit() {
        return fatLimit;
    }

    public String getCarbsLimit() {
        return carbsLimit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
