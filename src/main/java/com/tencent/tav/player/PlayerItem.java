/*
 * Holds one playable media source and turns it into the inputs of a player renderer. The
 * constructor and setSource wrap every item of the LayoutSpec in an enabled TrackItem.
 * setupRenderer builds a VideoRenderChain from the enabled video items (media type 1) and an audio
 * track from the enabled audio items (media type 2), then hands both to an ExposureHelper
 * renderer. A rate, time observer or audio mix set before setupRenderer is stored and picked up
 * there; set after it, each is also pushed to the renderer. seekTo and stop do nothing until a
 * renderer exists.
 */
package com.tencent.tav.player;

import com.tencent.tav.core.composition.VideoComposition;

import androidx.annotation.Nullable;

import app.media.model.Easing;
import app.media.core.LayoutFlags;
import app.media.core.TimeRange;
import app.player.CommentListCallback;
import media.engine.core.playback.Compositor;
import app.album.detail.ExposureHelper;
import media.engine.core.playback.FrameRateConstants;
import app.list.item.GuestConverter;
import media.engine.core.playback.PlayerListener;
import media.engine.core.playback.SeekOptions;
import app.sticker.layer.TrackItem;
import media.engine.core.render.VideoLayer;
import media.engine.core.render.reverse.ReverseLayer;
import media.engine.core.source.ClipSpec;
import app.layout2.ItemSpec;
import app.layout2.LayoutSpec;
import app.layout2.UrlMediaSource;
import app.list.adapter.AppInstallManager;
import app.news.list.item.BaseBottomItemView;
import app.netutil.CommentVoteGuard;
import media.engine.core.track.VideoRenderChain;
import media.engine.core.track.config.CompositionConfig;

import java.util.ArrayList;
import java.util.List;

public class PlayerItem {
    /**
     * 播放器中的轨道数组
     */
    public List<TrackItem> trackItems;
    public List<ClipSpec> tracks;
    /**
     * 播放速度
     */
    public float playbackRate = 1.0f;
    /**
     * 音轨
     */
    public BaseBottomItemView audioTrack;

    /**
     * Null until setupRenderer creates it; setRate, setTimeObserver, seekTo and stop check it
     * before forwarding anything.
     */
    public ExposureHelper renderer;

    /**
     * Replaced by each buildVideoRender call with a new VideoRenderChain; setTimeObserver may wrap
     * it in a ReverseLayer before giving it to the renderer.
     */
    public VideoLayer videoSource;
    /**
     * Null when built from a path, otherwise a "play" tag unless one is passed; each
     * VideoRenderChain receives it.
     */
    public AppInstallManager playerTag;
    /**
     * 影片长度
     */
    public LayoutFlags duration;
    public LayoutFlags currentTime;
    /**
     * Explicit output size; while null, getSize falls back to the source's own size.
     */
    public Easing size;

    /**
     * When set, its frame duration decides the frame rate picked in buildVideoRender and the frame
     * duration given to the renderer.
     */
    @Nullable
    public VideoComposition videoComposition;
    @Nullable
    public CompositionConfig compositionConfig;
    public Compositor compositor;
    /**
     * While null, setupRenderer passes neither a video source nor a compositor to the renderer.
     */
    public GuestConverter timeObserver = null;
    /**
     * Holds the ReverseLayer built by setTimeObserver when the playback rate is negative.
     */
    public VideoLayer fadeFilter;
    public String name;
    public List<TimeRange> effects;
    /**
     * Null until setListeners is called; addListener and removeListener dereference it, so a list
     * must be set first.
     */
    public List<PlayerListener> listeners;

    public CommentListCallback timeline;

    /**
     * 该资源对应的视频帧率
     */
    public int frameRate = 60;

    /**
     * Starts as Unknown; nothing in this class changes it.
     */
    public PlayerItemStatus status = PlayerItemStatus.PlayerItemStatusUnknown;

    /**
     * Applied to every audio track that buildAudioTrack builds, pushed to the current one by
     * setAudioMix, and released in release.
     */
    @Nullable
    public CommentVoteGuard audioMix;

    /**
     * Wraps the path in a UrlMediaSource and leaves playerTag null.
     */
    public PlayerItem(String path) {
        this(new UrlMediaSource(path), null);
    }

    public PlayerItem(LayoutSpec source) {
        this(source, new AppInstallManager("play"));
    }

    public PlayerItem(LayoutSpec source, AppInstallManager playerTag) {
        this.trackItems = new ArrayList<>();
        this.source = source;
        this.playerTag = playerTag;
        // Creates one TrackItem per source item, all enabled. videoComposition is still null at
        // this point, so computeFrameRate returns the default FrameRateConstants rate for every
        // item.
        for (ItemSpec clip : source.getItems()) {
            TrackItem item = new TrackItem();
            item.setItem(clip);
            item.setFrameRate(computeFrameRate());
            item.setEnabled(true);
            trackItems.add(item);
        }
    }

    /**
     * Gives timescale divided by the frame-duration value, computed in float so that fractional
     * rates survive: 30000 over 1001 gives about 29.97. Without a composition it gives the default
     * rate.
     */
    private float computeFrameRate() {
        if (videoComposition == null) {
            return FrameRateConstants.DEFAULT.frameRate;
        }
        return 1.0f * (videoComposition.getFrameDuration().timescale) / videoComposition.getFrameDuration().getValue();
    }

    /**
     * Null leaves the previous compositionConfig in place, while a non-null composition replaces
     * it with its own config. Existing TrackItems keep the frame rate they already have.
     */
    public void setVideoComposition(@Nullable VideoComposition videoComposition) {
        this.videoComposition = videoComposition;
        if (videoComposition != null) {
            this.compositionConfig = videoComposition.getConfig();
        }
    }


    public LayoutFlags getPlayTime() {
        return null;
    }

    public void setCurrentTime(LayoutFlags currentTime) {
        this.currentTime = currentTime;
    }

    public void setSeekTime(LayoutFlags seekTime) {
        this.seekTime = seekTime;
    }

    public enum PlayerItemStatus {
        PlayerItemStatusUnknown,
        /**
         * item 已经准备好可以使用
         */
        PlayerItemStatusReadyToPlay,
        PlayerItemStatusFailed
    }

    public Player player;
    public LayoutFlags seekTime;
    public List<VideoLayer> videoLayers;
    public int selectedIndex;
    /**
     * 是否 ready
     */
    public boolean ready;
    public LayoutSpec source;

    public ExposureHelper getRenderer() {
        return renderer;
    }

    public Easing getSize() {
        if (size == null) {
            return source.getSize();
        }
        return size;
    }

    public boolean isReady() {
        return ready;
    }

    public VideoLayer getVideoSource() {
        return videoSource;
    }

    public LayoutFlags getSeekTime() {
        return seekTime;
    }

    public List<TimeRange> getEffects() {
        return effects;
    }

    public PlayerItemStatus getStatus() {
        return status;
    }

    public List<ClipSpec> getTracks() {
        return tracks;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public LayoutSpec getSource() {
        return source;
    }

    public List<TrackItem> getTrackItems() {
        return trackItems;
    }

    public AppInstallManager getPlayerTag() {
        return playerTag;
    }

    /**
     * Builds a fresh track on each call, replacing the previous one. Only non-null, enabled items
     * of media type 2 are added, in trackItems order, and then the current audioMix is applied.
     * With no such items the track is still created, only empty.
     */
    public BaseBottomItemView buildAudioTrack() {
        audioTrack = new BaseBottomItemView(2);
        for (TrackItem clip : trackItems) {
            if (clip != null && clip.isEnabled() && clip.getItem().getMediaType() == 2) {
                audioTrack.addTrack(clip.getItem());
            }
        }
        audioTrack.setAudioMix(audioMix);
        return audioTrack;
    }

    public BaseBottomItemView getAudioTrack() {
        return audioTrack;
    }

    public @Nullable
    VideoComposition getVideoComposition() {
        return videoComposition;
    }

    public @Nullable
    CommentVoteGuard getAudioMix() {
        return audioMix;
    }

    /**
     * Releases the time observer and audio mix when they are present; the renderer is not touched
     * here.
     */
    public void release() {
        if (timeObserver != null) {
            timeObserver.release();
        }
        if (audioMix != null) {
            audioMix.release();
        }
    }

    public String getName() {
        return name;
    }

    public @Nullable
    CompositionConfig getCompositionConfig() {
        return compositionConfig;
    }

    /**
     * Builds video first and then audio, in the same order as setupRenderer, but creates no
     * renderer.
     */
    public void buildRenders() {
        buildVideoRender();
        buildAudioTrack();
    }

    public LayoutFlags getDuration() {
        return duration;
    }

    public CommentListCallback getTimeline() {
        return timeline;
    }

    public LayoutFlags getCurrentTime() {
        return currentTime;
    }

    public List<PlayerListener> getListeners() {
        return listeners;
    }

    public Compositor getCompositor() {
        return compositor;
    }

    public void setEffects(List<TimeRange> effects) {
        this.effects = effects;
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Also updates an audio track that is already built, so a change of mix needs no rebuild; null
     * is passed through too.
     */
    public void setAudioMix(@Nullable CommentVoteGuard audioMix) {
        this.audioMix = audioMix;
        if (audioTrack != null) {
            audioTrack.setAudioMix(audioMix);
        }
    }

    public void setCompositionConfig(@Nullable CompositionConfig compositionConfig) {
        this.compositionConfig = compositionConfig;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListeners(List<PlayerListener> listeners) {
        this.listeners = listeners;
    }


    /**
     * Rebuilds trackItems as the constructor does, except that computeFrameRate now uses the
     * composition's frame duration if one is set. videoSource and audioTrack stay as they were
     * until buildRenders or setupRenderer runs.
     */
    public void setSource(LayoutSpec source) {
        this.source = source;
        this.trackItems.clear();
        for (ItemSpec clip : source.getItems()) {
            TrackItem item = new TrackItem();
            item.setItem(clip);
            item.setFrameRate(computeFrameRate());
            item.setEnabled(true);
            trackItems.add(item);
        }
    }

    /**
     * Only the rate reaches an existing renderer. frameRate is kept for the ReverseLayer that
     * setTimeObserver builds when the rate is negative.
     */
    public void setRate(float playbackRate, int frameRate) {
        this.playbackRate = playbackRate;
        this.frameRate = frameRate;
        if (renderer != null) {
            renderer.setRate(playbackRate);
        }
    }

    /**
     * Both inputs must be built first because the ExposureHelper constructor takes them; player
     * must be non-null since its cache is read. Each call creates a new renderer in place of the
     * old one.
     */
    public void setupRenderer(Player player) {
        buildVideoRender();
        buildAudioTrack();
        renderer = new ExposureHelper(timeObserver == null ? null : videoSource, audioTrack, getSize(), timeObserver == null ? null : timeObserver.getCompositor(), player.cache, player);
        renderer.setRate(playbackRate);
        if (videoComposition != null) {
            renderer.setFrameDuration(videoComposition.getFrameDuration());
        }
    }

    private void buildVideoRender() {

        VideoRenderChain item = new VideoRenderChain(source, playerTag, 1);

        // Starts at 24 and takes the minimum with each video item's rate, so the result never
        // exceeds 24: items at 30 and 25 give 24, and one at 23.976 gives 23 after the int cast.
        int videoFrameRate = 24;
        for (TrackItem clip : trackItems) {
            if (clip != null && clip.isEnabled() && clip.getItem().getMediaType() == 1) {
                item.addTrack(clip.getItem());
                videoFrameRate = (int) Math.min(clip.getFrameRate(), videoFrameRate);
            }
        }


        int resultFrameRate = videoFrameRate;
        // A composition frame duration overrides that value, as timescale over value truncated to
        // int: 600 over 20 gives 30.
        if (videoComposition != null && videoComposition.getFrameDuration() != null) {
            resultFrameRate = (int) (videoComposition.getFrameDuration().timescale / videoComposition.getFrameDuration().value);
        }
        // Any result of zero or below, for example a composition rate that truncates to 0, falls
        // back to 30.
        if (resultFrameRate <= 0) {
            resultFrameRate = 30;
        }
        item.setVideoComposition(videoComposition);
        if (compositionConfig != null) {
            item.setCompositionConfig(compositionConfig);
        }
        item.setFrameRate(resultFrameRate);
        // The frame duration is built from 1 and the chosen rate, for example 1 and 30.
        item.setFrameDuration(new LayoutFlags(1L, resultFrameRate));
        this.videoSource = item;
    }


    /**
     * Before setupRenderer this only stores the observer, which setupRenderer then reads. After
     * it, the renderer's output is swapped together with the new observer: the plain video source
     * for a non-negative rate, or a new ReverseLayer around it at frameRate when playbackRate is
     * negative.
     */
    public void setTimeObserver(GuestConverter timeObserver) {
        this.timeObserver = timeObserver;
        if (renderer == null) {
            return;
        }
        VideoLayer output = videoSource;
        if (playbackRate < 0) {
            fadeFilter = new ReverseLayer(videoSource, playbackRate < 0);
            ((ReverseLayer) fadeFilter).setFrameRate(frameRate);
            output = fadeFilter;
        }
        renderer.updateOutput(output, timeObserver);
    }

    /**
     * Delegates with zero shift and zero frame.
     */
    public void seekTo(LayoutFlags time, SeekOptions options) {
        seekTo(time, LayoutFlags.ZERO, LayoutFlags.ZERO, options);
    }

    /**
     * Without a renderer nothing happens. Otherwise the renderer seeks to time and also receives
     * message 5 carrying that time and "main".
     */
    public void seekTo(LayoutFlags time, LayoutFlags shift, LayoutFlags frame, SeekOptions options) {
        if (renderer != null) {
            renderer.seekTo(time);
            renderer.sendMessage(5, time, "main");
        }
    }

    public void stop() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }
}
