/*
 * A runtime exception carrying an optional numeric errno and a key. toString prints both alongside
 * the message.
 */
package com.tencent.news.dynamicload.Lib;

import app.annotation.RuntimeTypeMarker;

@RuntimeTypeMarker
public class DLException
extends RuntimeException {
    public int errno;
    public String key;

    public DLException(int errno, String key, String message) {
        super(message);
        this.errno = errno;
        this.key = key;
    }

    /**
     * With this constructor errno stays 0 and key stays null, and toString prints them that way.
     */
    public DLException(String message) {
        super(message);
    }

    /**
     * key stays null here.
     */
    public DLException(String message, int errno) {
        super(message);
        this.errno = errno;
    }

    @Override
    public String toString() {
        return "DLException: " + this.getMessage() + " key " + this.key + " errno " + this.errno;
    }
}
