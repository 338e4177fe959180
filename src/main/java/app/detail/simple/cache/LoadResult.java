/*
 * Carries one load outcome to the detail listener as a code, a message and a payload, which is a
 * simple or full detail on success and null on error.
 */
package app.detail.simple.cache;

/**
 * 请求列表项详情的结果
 */
public class LoadResult {

    public static final int CODE_UNKNOWN = -1;

    /**
     * ok
     */
    public static final int CODE_OK = 0;

    /**
     * http code
     */
    public int code;

    /**
     * 错误信息
     */
    public String message;

    /**
     * simple or full
     */
    public Object data;

    public LoadResult() {
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * AbsDetailLoader puts 0 here both on success and when a failure has no HTTP code.
     */
    public LoadResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
