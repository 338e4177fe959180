/*
 * Unchecked exception whose only payload is a type string; its message and cause stay null.
 */
package com.tencent.news.exception;

public class LoginException extends RuntimeException {
    public final String type;

    public LoginException(String exception) {
        this.type = exception;
    }

    public String getType() {
        return type;
    }

}
