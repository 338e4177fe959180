/*
 * Checked exception for a non-200 status or a missing network.
 */
package com.tencent.hobby.publisher.http;

public class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
        super(message);
    }
}
