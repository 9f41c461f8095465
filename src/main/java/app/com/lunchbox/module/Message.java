package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("code")
    private int code;

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    /**
     * Only status 1 counts as success. code is kept apart and is not checked here.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    public String getMessage() {
        return message;
    }
}
