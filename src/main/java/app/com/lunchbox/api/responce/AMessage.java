package app.com.lunchbox.api.responce;

import app.com.lunchbox.api.autovalue.AutoGson;

import com.google.gson.annotations.SerializedName;

/**
 * Read and written through AutoValueAdapterFactory under these json names.
 */
@AutoGson
public abstract class AMessage {
    @SerializedName("code") public abstract int code();
    @SerializedName("status") public abstract int status();
    @SerializedName("message") public abstract String message();
}
