/*
 * Login result codes as strings, so compare them with equals.
 */
package com.bramevo.palmgame.entity;

public interface UserLoginStatus {
    public static final String SUCCESS = "1";
    public static final String FAILED = "0";
}
