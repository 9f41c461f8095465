package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

/**
 * date stays the server's string; nothing here parses it.
 */
public class NotificationObj {

    @SerializedName("text")
    private String text;

    @SerializedName("date")
    private String date;

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
