/*
 * Holds a balance read through Gson, reporting 0 when the key was absent or set to null.
 */
package app.com.lunchbox.api.responce;

import com.google.gson.annotations.SerializedName;

public class Balance {
    @SerializedName("balance") private Integer balance;

    public Integer getBalance() {
        return balance == null ? 0:balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }
}
