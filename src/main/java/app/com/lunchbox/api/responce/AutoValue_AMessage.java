/*
 * Concrete AMessage holding two int codes and a non-null text message. The two ints accept any
 * value, zero included, while the message is checked for null before it is stored. equals and
 * hashCode use all three fields, and toString prints them in the same order.
 */
package app.com.lunchbox.api.responce;

import com.google.gson.annotations.SerializedName;

final class AutoValue_AMessage extends AMessage {
    private final int code;
    private final int status;
    private final String message;

    /**
     * code and status are assigned before the null check on message, but a null message still
     * throws, so no half-built object escapes.
     */
    AutoValue_AMessage(int code, int status, String message) {
        this.code = code;
        this.status = status;
        if (message == null) {
            throw new NullPointerException("Null message");
        }
        this.message = message;
    }

    @Override
    @SerializedName("code")
    public int code() {
        return code;
    }

    @Override
    @SerializedName("status")
    public int status() {
        return status;
    }

    @Override
    @SerializedName("message")
    public String message() {
        return message;
    }

    @Override
    public String toString() {
        return "AMessage{"
                + "code=" + code + ", "
                + "status=" + status + ", "
                + "message=" + message
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AMessage) {
            AMessage that = (AMessage) o;
            // The ints are compared with ==, while the message text uses String.equals, so the
            // same code and status with different text are unequal.
            return (this.code == that.code())
                    && (this.status == that.status())
                    && (this.message.equals(that.message()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // The int values are XORed in directly as their own hashes; with code 2 the first step
        // gives 1000003 ^ 2 = 1000001.
        h ^= code;
        h *= 1000003;
        h ^= status;
        h *= 1000003;
        h ^= message.hashCode();
        return h;
    }
}
