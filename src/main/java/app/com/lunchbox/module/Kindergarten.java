package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

/**
 * An entry in the server's list. Its name is shown in the picker and its id is sent when saving a
 * kid.
 */
public class Kindergarten {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
