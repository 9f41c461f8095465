/*
 * Stand-in for the Facebook Android SDK class com.facebook.FacebookException, written for this
 * project.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    static final long serialVersionUID = 1;
}
