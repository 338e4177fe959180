package app.log2;

import java.util.HashMap;

/**
 * Receives report events and timed records. Implementations bind by argument order and type only;
 * NullLogListener uses different parameter names for the same slots.
 */
public interface LogListener {

    /**
     * 上报接口
     *
     * @param tag              标签
     * @param key              值
     * @param listener         监听器
     * @param requestId        请求ID
     * @param timestamp        时间戳
     * @param interval         间隔
     * @param value            值
     * @param category         类别
     * @param segment          段
     * @param label            要素
     */
    void onEvent(String tag, String key, String listener, String requestId,
                 int timestamp, int interval, String value, String category,
                 String segment, String label);

    /**
     * 统计接口
     *
     * @param tag             标签
     * @param success         成功 / 失败
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @param params          记录参数
     */
    void onRecord(String tag, boolean success, long startTime, long endTime,
                  HashMap<String, String> params);
}
