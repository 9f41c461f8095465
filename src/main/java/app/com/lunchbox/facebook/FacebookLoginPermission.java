/*
 * Facebook login permissions, each pairing the string sent to Facebook with whether it is a read
 * permission; PUBLISH_ACTIONS is the only one that is not.
 */
package app.com.lunchbox.facebook;

public enum FacebookLoginPermission {

    PUBLIC_PROFILE("public_profile",true), USER_FRIENDS("user_friends",true), EMAIL("email",true), PUBLISH_ACTIONS("publish_actions",false);

    private String permisison;
    private boolean isRead;

    FacebookLoginPermission(String permisison,boolean isRead) {
        this.permisison = permisison;
        this.isRead = isRead;
    }
    public boolean isRead() {
        return isRead;
    }

    /**
     * Returns the Facebook permission string, e.g. "user_friends", rather than the constant name.
     */
    @Override
    public String toString() {
        return permisison;
    }

}
