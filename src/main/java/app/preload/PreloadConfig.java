/*
 * Turns four preload parameters into per-side counts, clamped limits and a two-row offset table.
 * parse lays a comma-separated string over default values and calls the constructor. The
 * constructor clamps the inputs, then builds the table once from buildOffsets. Row 0 holds offsets
 * relative to the current item, and row 1 holds a PreloadFlags value saying whether that offset
 * lies within its side's limit.
 */
package app.preload;

import androidx.annotation.NonNull;

import app.netutil.StringUtils;

public class PreloadConfig {
    public static final String TAG = "PreloadConfig";
    public static final int PARAM_COUNT = 4;
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE = 3;
    public static final int[] DEFAULT_PARAMS = {0, 0, 0, 0};
    public static final String[] EMPTY_PARTS = {};
    public int forwardCount;
    public int backwardCount;
    public int forwardLimit;
    public int backwardLimit;
    /**
     * Built once in the constructor; assigning the public count or limit fields later does not
     * rebuild it.
     */
    @NonNull
    public int[][] offsetTable;

    public PreloadConfig(int backward, int forward, int backwardLimit, int forwardLimit) {
        this.backwardCount = Math.max(backward, INDEX_ZERO);
        this.forwardCount = Math.max(forward, INDEX_ZERO);
        // Limits are clamped into 0..count for their own side, so backward 2 with backwardLimit 5
        // gives 2 and a negative limit gives 0; the counts must be set before these lines because
        // they read them.
        this.backwardLimit = Math.min(Math.max(backwardLimit, INDEX_ZERO), this.backwardCount);
        this.forwardLimit = Math.min(Math.max(forwardLimit, INDEX_ZERO), this.forwardCount);
        this.offsetTable = buildOffsetTable();
    }

    /**
     * 解析 {@code String} 拼接的预加载配置参数
     *
     * @param params       配置参数字符串
     * @param defaultValue 默认参数, <b>必须为4个参数，其顺序与 {@code params} 一致</b>
     * @return 依据配置参数产生的 {@link PreloadConfig} 对象
     */
    @NonNull
    public static PreloadConfig parse(String params, int[] defaultValue) {
        // 取不到配置时，使用默认值
        int[] values = ((defaultValue == null || defaultValue.length != PARAM_COUNT) ? DEFAULT_PARAMS : defaultValue).clone();
        // A null string yields no parts, so every value comes from the defaults; missing parts
        // keep their default, an unparsed part falls back to it, and parts past the fourth are
        // ignored.
        String[] parts = params == null ? EMPTY_PARTS : params.split(",");
        // 分割字符串，4个参数依次为：
        // 前预加载视频数量、后预加载视频数量
        // 前预加载Limit、后预加载Limit
        for (int i = 0; i < parts.length && i < PARAM_COUNT; i++) {
            values[i] = StringUtils.parseIntOrDefault(parts[i], values[i]);
        }
        // Arguments are reordered for the backward-first constructor, so "3,1,0,0" gives forward
        // 3, backward 1 and both limits 0.
        return new PreloadConfig(values[INDEX_ONE], values[INDEX_ZERO], //
                values[INDEX_THREE], values[INDEX_TWO]);
    }

    /**
     * 构建预加载偏移表格，缓存偏移参数，避免重复构建
     *
     * @return 预加载偏移的矩阵
     */
    private int[][] buildOffsetTable() {
        int count = getTotalCount();
        int[][] table = new int[2][count];
        int[] offsets = buildOffsets(backwardCount, forwardCount);
        // 记录哪些位置可以预加载，哪些位置不需要
        for (int i = 0; i < count; i++) {
            table[0][i] = offsets[i];
            table[1][i] = PreloadFlags.FLAG_OFF;
            // 依据预设计算可以预加载的条目
            if (offsets[i] < 0 && offsets[i] >= -backwardLimit) {
                table[1][i] = PreloadFlags.FLAG_ON;
            }
            if (offsets[i] > 0 && offsets[i] <= forwardLimit) {
                table[1][i] = PreloadFlags.FLAG_ON;
            }
        }
        return table;
    }

    /**
     * @return 预加载的偏移的表格
     */
    @NonNull
    public int[][] getOffsetTable() {
        return offsetTable;
    }

    /**
     * 根据后向预加载数量、前向预加载数量计算预加载的偏移
     * <p>
     * 视频预加载的位置以当前播放视频对应列表中的位置为准，定义
     * “目标位置” = “当前位置” + “预加载偏移”
     * <p>
     * 前向偏移为正数，后向偏移为负数，从数组末尾开始交替填入，
     * 例如两者均为 2 时结果为 [-2, 2, -1, 1]
     *
     * @param backward 后向预加载的视频数量
     * @param forward  前向预加载的视频数量
     * @return 预加载的偏移
     */
    public static int[] buildOffsets(int backward, int forward) {
        backward = Math.max(backward, INDEX_ZERO);
        forward = Math.max(forward, INDEX_ZERO);
        int backwardIndex = INDEX_ONE;
        int forwardIndex = INDEX_ONE;

        int[] offsets = new int[backward + forward];
        int currentIndex = offsets.length - INDEX_ONE;
        // Each round writes the next forward offset and then the next backward one, filling from
        // the end until both sides run out; backward 1 and forward 3 give [3, 2, -1, 1], with the
        // nearest offsets last.
        while (forwardIndex <= forward || backwardIndex <= backward) {
            // 先记录前向偏移，再记录后向偏移
            if (forwardIndex <= forward) {
                offsets[currentIndex--] = forwardIndex++;
            }
            if (backwardIndex <= backward) {
                offsets[currentIndex--] = 0 - backwardIndex++;
            }
        }
        return offsets;
    }

    /**
     * @return 总共需要预加载的视频数量
     */
    public int getTotalCount() {
        return forwardCount + backwardCount;
    }
}
