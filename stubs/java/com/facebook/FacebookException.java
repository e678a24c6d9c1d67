/*
 * Stand-in for Facebook Login (a sign-in service on Facebook's servers that cannot run here): the
 * error a FacebookCallback receives in onError. The stand-in login never fails, so nothing makes one
 * yet.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
