package com.tencent.hobby.publisher.utils;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import okhttp3.ResponseBody;

import retrofit2.Response;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0 \u0004*\u0004\b\0\u0010\u00012\u00020\u0002:\u0001\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003\u0082\u0001\u0003\u0005\u0006\u0007\u00a8\u0006\b"}, d2 = {"Lcom/tencent/hobby/publisher/utils/ApiResponse;", "T", "", "()V", "Companion", "Lcom/tencent/hobby/publisher/utils/ApiEmptyResponse;", "Lcom/tencent/hobby/publisher/utils/ApiSuccessResponse;", "Lcom/tencent/hobby/publisher/utils/ApiErrorResponse;", "publisher_release"}, k = 1, mv = {1, 1, 16})
public abstract class ApiResponse<T> {
    public static final ApiResponse.Companion Companion = new ApiResponse.Companion((DefaultConstructorMarker) null);

    public ApiResponse() {
    }

    public ApiResponse(DefaultConstructorMarker marker) {
        this();
    }

    @Metadata(bv = {1, 0, 3}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001a\u0010\u0003\u001a\b\u0012\u0004\u0012\u0002H\u00050\u0004\"\u0004\b\u0001\u0010\u00052\u0006\u0010\u0006\u001a\u00020\u0007J \u0010\u0003\u001a\b\u0012\u0004\u0012\u0002H\u00050\b\"\u0004\b\u0001\u0010\u00052\f\u0010\t\u001a\b\u0012\u0004\u0012\u0002H\u00050\n\u00a8\u0006\u000b"}, d2 = {"Lcom/tencent/hobby/publisher/utils/ApiResponse$Companion;", "", "()V", "create", "Lcom/tencent/hobby/publisher/utils/ApiErrorResponse;", "T", "error", "", "Lcom/tencent/hobby/publisher/utils/ApiResponse;", "response", "Lretrofit2/Response;", "publisher_release"}, k = 1, mv = {1, 1, 16})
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
                String errorText = errorBody != null ? errorBody.string() : null;
                if (errorText != null && errorText.length() != 0) {
                    isEmpty = false;
                }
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
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions (such as IOException from reading the body) without declaring them.
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }
}
