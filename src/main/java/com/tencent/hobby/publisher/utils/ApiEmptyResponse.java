/*
 * Represents a successful response that carried no body.
 */
package com.tencent.hobby.publisher.utils;


public final class ApiEmptyResponse<T> extends ApiResponse<T> {
    public ApiEmptyResponse() {
        super(null);
    }
}
