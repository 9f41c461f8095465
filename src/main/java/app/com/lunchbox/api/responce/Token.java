package app.com.lunchbox.api.responce;

import app.com.lunchbox.module.Message;

import com.google.gson.annotations.SerializedName;

/**
 * A token reply, with the server's status message alongside it.
 */
public class Token {

    @SerializedName("token")
    private String token;

    @SerializedName("message")
    private Message message;

    public String getToken() {
        return token;
    }

    public Message getMessage() {
        return message;
    }
}
