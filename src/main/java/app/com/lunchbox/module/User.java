package app.com.lunchbox.module;

import com.google.gson.annotations.SerializedName;

/**
 * One shape for several sign-in and profile requests. Each constructor fills only its own fields
 * and leaves the rest null, and with Gson's default settings null fields are left out of the JSON.
 */
public class User {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("password")
    private String password;

    @SerializedName("fb_id")
    private String fbid;

    @SerializedName("fb_token")
    private String fbToken;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("source")
    private String source;

    @SerializedName("lang")
    private String lang;

    @SerializedName("token")
    private String token;

    /**
     * Name, phone and language only.
     */
    public User(String name, String phone, String lang) {
        this.name = name;
        this.phone = phone;
        this.lang = lang;
    }

    /**
     * Email and password together with the device id and source.
     */
    public User(String email, String password, String deviceId, String source, String lang) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
        this.source = source;
        this.lang = lang;
    }

    /**
     * fbid comes first here, unlike in the other constructors. token and fbToken are both Strings,
     * so swapping them still compiles.
     */
    public User(String fbid, String name, String email, String token, String fbToken, String lang) {
        this.fbid = fbid;
        this.name = name;
        this.email = email;
        this.token = token;
        this.fbToken = fbToken;
        this.lang = lang;
    }

    /**
     * Every field but token, which stays null until setToken.
     */
    public User(String name, String email, String phone, String password, String fbid, String fbToken,
                String deviceId, String source, String lang) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.fbid = fbid;
        this.fbToken = fbToken;
        this.deviceId = deviceId;
        this.source = source;
        this.lang = lang;
    }

    public String getFbid() {
        return fbid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFbToken() {
        return fbToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
