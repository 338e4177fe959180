/*
 * Preloads list videos around the playing position using a PreloadConfig offset table. With the
 * default parameters the offset row is [3, 2, -1, 1]. preloadAround hands the items at current+3,
 * +2, -1 and +1 to the inherited insert in that order, then calls notifyDataSetChanged once.
 * getCacheLimit reports the table size, which is 4 by default.
 */
package app.preload;

import com.tencent.news.model.pojo.Item;

import androidx.annotation.NonNull;

import app.player.bridge.PlayerHostImpl;

import rx.functions.Func1;

/**
 * 列表视频的预加载策略
 */
public class ListPreloadStrategy extends PreloadManager {
    /**
     * Parse order is forward count, backward count, forward limit, backward limit: three forward,
     * one backward, and both limits 0.
     */
    public static final int[] DEFAULT_OFFSET_PARAMS = {3, 1, 0, 0};
    @NonNull
    public PreloadConfig offsetConfig;

    public ListPreloadStrategy(String tag) {
        super(tag, 0);
        offsetConfig = PreloadConfig.parse(null, DEFAULT_OFFSET_PARAMS);
    }

    public void preloadAround(int currentIndex, Func1<Integer, Item> itemGetter) {
        if (itemGetter == null) {
            return;
        }

        preloadOffsets(itemGetter, currentIndex, offsetConfig.getOffsetTable());
        notifyDataSetChanged();
    }

    @Override
    public boolean shouldReport(@NonNull PreloadTask task) {
        return PlayerHostImpl.isDownloadProxyEnabled();
    }

    /**
     * @return 预加载的视频的数量限制
     */
    @Override
    public int getCacheLimit() {
        return offsetConfig.getTotalCount();
    }

    private void preloadOffsets(Func1<Integer, Item> itemGetter, int currentIndex, int[][] offsetTable) {
        if (offsetTable == null) {
            return;
        }
        for (int i = 0; i < offsetTable[0].length; i++) {
            int index = offsetTable[0][i] + currentIndex;
            Item item = itemGetter.call(index);
            // A null from the getter skips only that offset; the remaining offsets are still
            // tried.
            if (item == null) {
                continue;
            }

            insert(item);
        }
    }
}
