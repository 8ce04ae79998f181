/*
 * Carries only a message. It is null when built from a Throwable that has no message.
 */
package com.vellarex.cyxbwsdk.base.util;

public class ADError {
    private String message;

    public ADError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
