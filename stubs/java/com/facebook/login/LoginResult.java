/*
 * Stand-in for the Facebook Android SDK class com.facebook.login.LoginResult, written for this
 * project. No login dialog runs here, so none is ever made.
 */
package com.facebook.login;

public class LoginResult {
}
