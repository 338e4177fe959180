package com.tencent.hobby.publisher.utils;

/**
 * A successful response with a body.
 */
public final class ApiSuccessResponse<T> extends ApiResponse<T> {
    private final T body;

    public ApiSuccessResponse(T body) {
        super(null);
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
