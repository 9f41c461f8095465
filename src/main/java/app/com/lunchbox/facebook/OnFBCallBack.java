/*
 * Delivers the User built after Facebook sign-in; FacebookApiActivity leaves onLogin to its
 * subclasses.
 */
package app.com.lunchbox.facebook;

import app.com.lunchbox.module.User;

public interface OnFBCallBack {

    void onLogin(User user);

}
