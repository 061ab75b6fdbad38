/*
 * Checked exception with a main message and an optional second message, which stays null when the
 * one-argument constructor is used.
 */
package com.privoza.servlet.search;

class UserDataException extends Exception {

    String message2 = null;

    public UserDataException(String msg) {
        super(msg);
    }

    public UserDataException(String msg, String msg2) {
        super(msg);
        this.message2 = msg2;
    }

    public String getMessage2() {
        return this.message2;
    }
}
