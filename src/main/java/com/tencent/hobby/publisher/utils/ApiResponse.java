/*
 * Turns a Retrofit call outcome into one of three results: a success holding the body, an empty
 * success, or an error holding a message string. The two Companion create methods are the entry
 * points, one for a thrown failure and one for a received Response. The Throwable version always
 * returns; the Response version returns a result or throws.
 */
package com.tencent.hobby.publisher.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class ApiResponse<T> {
    public static final ApiResponse.Companion Companion = new ApiResponse.Companion((DefaultConstructorMarker) null);

    public ApiResponse() {
    }

    public ApiResponse(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final <T> ApiErrorResponse<T> create(@NotNull Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            String message = error.getMessage();
            // A throwable with no message, such as a bare new IOException(), still yields readable
            // error text.
            if (message == null) {
                message = "unknown error";
            }
            return new ApiErrorResponse(message);
        }

        @NotNull
        public final <T> ApiResponse<T> create(@NotNull Response<T> response) {
            try {
                String errorMessage;
                Intrinsics.checkParameterIsNotNull(response, "response");
                ApiResponse result = null;
                boolean isEmpty = true;
                // True for any 2xx status; a 204 with no body becomes ApiEmptyResponse rather than
                // a success holding null.
                if (response.isSuccessful()) {
                    T body = response.body();
                    if (body != null) {
                        result = new ApiSuccessResponse(body);
                    } else {
                        result = new ApiEmptyResponse();
                    }
                    return result;
                }
                ResponseBody errorBody = response.errorBody();
                // Reading the error body can throw IOException, which the catch below passes on
                // unchanged.
                String errorText = errorBody != null ? errorBody.string() : null;
                if (errorText != null && errorText.length() != 0) {
                    isEmpty = false;
                }
                // Falls back to the HTTP status message only when the error body is absent or
                // zero-length; a 404 with an empty body and message "Not Found" gives
                // ApiErrorResponse("Not Found"). A body of only spaces is kept as is.
                if (isEmpty) {
                    errorText = response.message();
                }
                if (errorText == null) {
                    errorMessage = "unknown error";
                } else {
                    errorMessage = errorText;
                }
                return new ApiErrorResponse(errorMessage);
            } catch (Throwable thrown) {
                // sneakyThrow never returns; the throw keyword only satisfies the compiler, and
                // the caller receives the original exception type.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions (such as IOException from reading the body) without declaring them.
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
            // E is erased at runtime, so this cast is never checked and the original throwable is
            // thrown as is.
            throw (E) thrown;
        }
    }
}
