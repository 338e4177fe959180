/*
 * A mutable description of a video for reporting, tied to its player. Chainable setters fill the
 * public fields that VideoReportManagerKt.reportVideo reads. equals, hashCode, toString and copy
 * use only the player, so entities with the same player but different vids are equal, and copy
 * resets every other field to its default. The methods at the end are aliases for the core
 * setters.
 */
package app.report;

import com.tencent.news.autoreport.TNVideoContentType;

import kotlin.jvm.JvmField;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VideoEntity {
    @JvmField
    @Nullable
    public String vid; //视频id
    /**
     * The player.
     */
    @NotNull
    private final Object player; //视频播放器
    /**
     * The content type.
     */
    @JvmField
    @NotNull
    public TNVideoContentType contentType = TNVideoContentType.VIDEO; //内容的类型，使用 TNVideoContentType 枚举
    /**
     * setPage stores the page here.
     */
    @JvmField
    @Nullable
    public Object extra; //额外字段
    @JvmField
    public long startTime; //视频开始播放的起始时间
    @JvmField
    @NotNull
    public Map<String, Object> extraParams = new LinkedHashMap<>(); //额外的上报参数
    /**
     * Report enabled boolean.
     */
    @JvmField
    public boolean reportEnabled = true; //是否开启上报

    @NotNull
    public final VideoEntity setVid(@NotNull String vid) {
        this.vid = vid;
        return this;
    }

    @NotNull
    public final Object getPlayer() {
        return this.player;
    }

    @NotNull
    public final VideoEntity setContentType(@NotNull TNVideoContentType videoContentType) {
        this.contentType = videoContentType;
        return this;
    }

    @NotNull
    public final VideoEntity setExtra(@Nullable Object extra) {
        this.extra = extra;
        return this;
    }

    @NotNull
    public final VideoEntity setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    @NotNull
    public final VideoEntity putAllExtras(@Nullable Map<String, ? extends Object> map) {
        // A null map is ignored; matching keys are overwritten.
        if (map != null) {
            this.extraParams.putAll(map);
        }
        return this;
    }

    @NotNull
    public final VideoEntity putExtra(@NotNull String key, @Nullable Object value) {
        // Null values are skipped, so this cannot remove or clear a key.
        if (value != null) {
            this.extraParams.put(key, value);
        }
        return this;
    }

    @NotNull
    public final VideoEntity setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
        return this;
    }

    @NotNull
    public final Object component1() {
        return this.player;
    }

    @NotNull
    public final VideoEntity copy(@NotNull Object player) {
        // The new entity keeps only the player; vid, extras and flags start at their defaults.
        return new VideoEntity(player);
    }

    public static /* synthetic */ VideoEntity copy$default(VideoEntity videoEntity, Object player, int mask, Object marker) {
        // Mask bit 1 takes the player from videoEntity instead of the argument.
        if ((mask & 1) != 0) {
            player = videoEntity.player;
        }
        return videoEntity.copy(player);
    }

    @Override
    @NotNull
    public String toString() {
        return "TNVideoEntity(player=" + this.player + ")";
    }

    @Override
    public int hashCode() {
        Object value = this.player;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof VideoEntity) {
                VideoEntity other = (VideoEntity) o;
                if (Intrinsics.areEqual(this.player, other.player)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public VideoEntity(@NotNull Object player) {
        this.player = player;
    }

    public final VideoEntity setPage(@Nullable Object page) {
        return setExtra(page);
    }

    public final VideoEntity setDuration(long duration) {
        // The duration is boxed to a Long under "video_duration".
        return putExtra("video_duration", duration);
    }

    public final VideoEntity setItemParams(@Nullable Map<String, ? extends Object> map) {
        return putAllExtras(map);
    }

    public final VideoEntity addParam(@NotNull String key, @Nullable Object value) {
        return putExtra(key, value);
    }

    public final VideoEntity setSilent(boolean silent) {
        // The flag is inverted: silent true means reportEnabled false.
        return setReportEnabled(!silent);
    }
}
