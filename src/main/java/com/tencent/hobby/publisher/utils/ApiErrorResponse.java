package com.tencent.hobby.publisher.utils;

/**
 * A failed request or response, with the error's message.
 */
public final class ApiErrorResponse<T> extends ApiResponse<T> {
    private final String errorMessage;

    public ApiErrorResponse(String errorMessage) {
        super(null);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
