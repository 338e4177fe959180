/*
 * Keeps a list of FilterItem2 entries and pushes them into render layers that the RenderContext
 * returns by numeric id, casting each layer list to the class the code expects for that id.
 * updateFilters, setFilterList and setCurrentFilter sort each item by an integer type and route it
 * to the text layer, player, mode, effect layer or sticker overlay, clearing the other targets
 * with null. Most other methods forward one setting (intensity, position, face offset, video size,
 * enable flags) to every item of one layer. startStickerEffect and startMusicEffect dispatch layer
 * requests, keep their handles and write to the AppConfig and AppEnv singletons and the static
 * AudioPlayer.isPlaying flag. The playback methods read that same shared state to pick between
 * layers 130 and 140.
 */
package app.filter.render;

import android.text.TextUtils;

import app.media.base.video.filter.type.FilterUtils;
import app.face.detect.BeautyConfig;
import app.effect.pipeline.EffectManager;
import app.sticker.model.VideoMaterial;
import app.effect.core.base.filter.EffectFilter;
import app.log2.Log2;
import app.log2.LogManager;
import app.media.effect.transform.FaceParams;
import app.media.video.data.filter.model.DecorationItem;
import app.sticker.model.filter.config.FilterItem2;
import app.media.video.data.filter.model.FilterTimeSpan;
import app.media.video.data.filter.music.MusicEffectListener;
import app.utils.AppEnv;
import app.video.effect.model.EffectParams;
import app.media.video.render.util.MusicUtils;
import app.recognize.region.AppConfig;
import com.tencent.aekit.api.standard.filter.AESticker;
import com.tencent.mobileqq.richmedia.capture.data.MusicItemInfo;
import com.tencent.mobileqq.shortvideo.ptvfilter.GroupVideoFilterList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import app.player.detail.anim.RenderContext;

public class FilterRenderManager {

    public boolean active = false;

    /**
     * Handle returned by context.dispatch in startStickerEffect; an empty-argument call cancels it
     * through cancelRequest and sets it back to null.
     */
    public String stickerHandle = null;
    /**
     * Handle from startMusicEffect's dispatch; an empty-argument call cancels it through
     * cancelPendingRequest and clears it.
     */
    public String musicHandle = null;

    /**
     * Copy-on-write, so removeFilterOfSameKind can remove entries while a for-each walks the list:
     * the loop keeps iterating a snapshot and never throws ConcurrentModificationException. The
     * list may hold null entries, because replaceFilters copies nulls and setCurrentFilter(null)
     * stores one; every lookup skips them.
     */
    public List<FilterItem2> filters = new CopyOnWriteArrayList<>();

    public RenderContext context;

    /**
     * Written only together through setRange and only read back by the getters; this class does no
     * range checks.
     */
    public long rangeStart = 0;
    public long rangeEnd = 0;
    public long duration = 0;

    /**
     * Weak, so this manager does not keep the player info alive; once it is collected,
     * getPlayerProgress returns -1.
     */
    public WeakReference<PlayerFilterHandler.PlayerInfo> playerRef;
    public FilterHost filterHost;
    public EffectParams effectParams;
    public MusicEffectListener musicListener;
    /**
     * Captured in setPlayerInfo; getMusicInfo exposes it only while a type-2 music item is stored.
     */
    public MusicItemInfo musicInfo;

    public FilterRenderManager(RenderContext context) {
        this.context = context;
    }

    /**
     * Returns the first entry whose derived type matches, or null. As in getFilterByType, null
     * entries are skipped.
     */
    private FilterItem2 findFilterByType(int type) {
        FilterItem2 found = null;
        for (FilterItem2 filter : filters) {
            if (filter == null) {
                continue;
            }
            // FilterUtils.getFilterType maps an item's kind to the routing type used throughout: 0
            // goes to the text layer, 1 to the filter mode, 2 to the player, 4 to the effect layer
            // and 5 to the sticker overlay.
            int filterType = FilterUtils.getFilterType(filter.kind);
            if (type == filterType) {
                found = filter;
                break;
            }
        }
        return found;
    }


    /**
     * Matches by name, not by type: every stored entry whose name equals the argument's name is
     * removed. The argument's name must not be null, or equals throws a NullPointerException.
     */
    private void removeFilterOfSameKind(FilterItem2 filter) {
        for (FilterItem2 myFilter : filters) {
            if (myFilter != null && filter.name.equals(myFilter.name)) {
                filters.remove(myFilter);
            }
        }
    }


    /**
     * The beauty item gets the level before layer 40 is checked, so it still updates when there
     * are no sticker filters.
     */
    public void applyIntensity(int progress) {

        // This is a direct cast, so any other class stored as item 186 throws ClassCastException
        // here; setEffectsEnabled uses instanceof instead.
        BeautyLayer beautyLayer = (BeautyLayer) context.getLayerItem(186);
        if (beautyLayer != null) {
            beautyLayer.setLevel(progress);
        }

        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        // The raw double cast is unchecked: each element is only cast inside the loop, so a
        // non-StickerVideoFilter element throws ClassCastException there.
        List<StickerVideoFilter> filterList = (List<StickerVideoFilter>) (List) filterList1;
        for (StickerVideoFilter filter : filterList) {
            filter.setStickerProgress(progress);
        }
    }

    /**
     * One flag drives four targets: sticker filters, the context's effect flag, the animation item
     * and the beauty item. Passing true pauses the animation item 25.
     */
    public void setEffectsEnabled(boolean enabled) {
        List<BaseFilter2> filterList = context.getLayer(40);
        if (filterList != null && filterList.size() > 0) {
            for (StickerVideoFilter filter : (List<StickerVideoFilter>) (List) filterList) {
                filter.setUseFirstFilter(enabled);
                // This sits inside the loop, so the context flag is set once per sticker filter
                // and is left unchanged when layer 40 is empty.
                context.setEffectEnabled(enabled);
            }
        }

        BaseFilter2 layer = context.getLayerItem(25);
        // instanceof is false for null, so the null test is redundant but harmless.
        if (layer != null && layer instanceof AnimationLayer) {
            ((AnimationLayer) layer).setPaused(enabled);
        }

        BaseFilter2 beautyLayer = context.getLayerItem(186);
        if (beautyLayer instanceof BeautyLayer) {
            ((BeautyLayer)beautyLayer).setEnabled(enabled);
        }
    }

    /**
     * Sends the same coordinates to every transform layer in list 20; does nothing when that list
     * is missing or empty.
     */
    public void setPosition(float x, float y, float z) {
        List<BaseFilter2> filterList = context.getLayer(20);
        if (filterList == null || filterList.size() <= 0) {
            return;
        }

        for (TransformLayer filter : (List<TransformLayer>)(List)filterList) {
            filter.setPosition(x, y, z);
        }
    }

    public void setIntensity(float intensity) {
        List<BaseFilter2> filterList = context.getLayer(20);
        if (filterList == null || filterList.size() <= 0) {
            return;
        }

        for(TransformLayer filter : (List<TransformLayer>)(List)filterList) {
            filter.setIntensity(intensity);
        }
    }

    /**
     * Each sticker filter gets the group list plus the context's current video width, height and
     * ratio, read at call time.
     */
    public void applyVideoFilterList(GroupVideoFilterList filterList) {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (StickerVideoFilter filter : (List<StickerVideoFilter>)(List)filterList1) {
            filter.setGroupFilterList(filterList, context.videoWidth, context.videoHeight, context.getVideoRatio());
        }
    }

    /**
     * Only the first element of layer 40 receives the value; any further sticker filters are not
     * touched.
     */
    public void setStickerIndex(int index) {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        ((StickerVideoFilter) filterList1.get(0)).setHelperTime(index);
    }

    /**
     * Uses the size passed in instead of the context's videoWidth and videoHeight, which
     * applyVideoFilterList and applyStickerWithFilter read.
     */
    public void updateSticker(int width, int height, double videoRatio) {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (StickerVideoFilter filter : (List<StickerVideoFilter>)(List)filterList1) {
            filter.updateVideoSize(width, height, videoRatio);
        }
    }


    /**
     * Calls clearStickers on every sticker filter; does nothing when layer 40 is empty.
     */
    public void destroyStickers() {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (StickerVideoFilter filter : (List<StickerVideoFilter>)(List)filterList1) {
            filter.clearStickers();
        }
    }

    /**
     * Calls resetFirstSticker on every sticker filter.
     */
    public void releaseStickers() {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (StickerVideoFilter filter : (List<StickerVideoFilter>)(List)filterList1) {
            filter.resetFirstSticker();
        }
    }

    /**
     * Calls resetGroupList on every sticker filter.
     */
    public void refreshStickers() {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (StickerVideoFilter filter : (List<StickerVideoFilter>)(List)filterList1) {
            filter.resetGroupList();
        }
    }

    /**
     * Calls stopStickers on every sticker filter.
     */
    public void resumeStickers() {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (StickerVideoFilter filter : (List<StickerVideoFilter>)(List)filterList1) {
            filter.stopStickers();
        }
    }

    public FilterHost getFilterHost() {
        return filterHost;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Applies the index to every animation layer in list 25.
     */
    public void setLayerIndex(int index) {
        List<BaseFilter2> filterList1 = context.getLayer(25);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (AnimationLayer filter : (List<AnimationLayer>)(List)filterList1) {
            filter.setLayerIndex(index);
        }
    }

    public void setLayerEnabled(boolean enabled) {
        List<BaseFilter2> filterList1 = context.getLayer(25);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (AnimationLayer filter : (List<AnimationLayer>)(List)filterList1) {
            filter.setEnabled(enabled);
        }
    }

    /**
     * Mode 2 is set by startStickerEffect, and AudioPlayer.isPlaying by startMusicEffect; when
     * neither holds, nothing starts. Unlike most methods here, the layer list is not null-checked,
     * so getLayer must return a list for the chosen id.
     */
    public void startPlayback() {
        if (AppEnv.getInstance().getMode() == 2) {
            for (PlaybackController filter : (List<PlaybackController>)(List)context.getLayer(130)) {
                filter.start();
            }
        } else if (AudioPlayer.isPlaying) {
            for (AudioPlayer filter : (List<AudioPlayer>)(List)context.getLayer(140)) {
                filter.start();
            }
        }
    }

    public void stopPlayback() {
        if (AppEnv.getInstance().getMode() == 2) {
            for (PlaybackController filter : (List<PlaybackController>)(List)context.getLayer(130)) {
                filter.stop();
            }
        } else if (AudioPlayer.isPlaying) {
            for (AudioPlayer filter : (List<AudioPlayer>)(List)context.getLayer(140)) {
                filter.stop();
            }
        }
    }

    /**
     * pause and resume are called through BaseFilter2, so no cast is needed and any layer type is
     * accepted.
     */
    public void pausePlayback() {
        if (AppEnv.getInstance().getMode() == 2) {
            for (BaseFilter2 filter : context.getLayer(130)) {
                filter.pause();
            }
        } else if (AudioPlayer.isPlaying) {
            for (BaseFilter2 filter : context.getLayer(140)) {
                filter.pause();
            }
        }
    }

    public void resumePlayback() {
        if (AppEnv.getInstance().getMode() == 2) {
            for (BaseFilter2 filter : context.getLayer(130)) {
                filter.resume();
            }
        } else if (AudioPlayer.isPlaying) {
            for (BaseFilter2 filter : context.getLayer(140)) {
                filter.resume();
            }
        }
    }

    /**
     * Always uses layer 130, whatever the current mode, and needs a non-null list.
     */
    public void flushStickers() {
        for (PlaybackController filter : (List<PlaybackController>)(List)context.getLayer(130)) {
            filter.flush();
        }
    }

    /**
     * Returns -1 both when no player info was set and when the weak reference has been cleared.
     */
    public float getPlayerProgress() {
        PlayerFilterHandler.PlayerInfo info = playerRef != null ? playerRef.get() : null;
        return info != null ? info.getProgress() : -1;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    /**
     * Called with null by both start methods to drop the current sticker before dispatching new
     * layers.
     */
    public void applySticker(AESticker ae) {
        applyStickerWithFilter(ae, null);
    }

    /**
     * The beauty material is set before the layer-40 check, so it changes even when there are no
     * sticker filters.
     */
    public void applyStickerWithFilter(AESticker ae, VideoMaterial material) {

        BeautyLayer beautyLayer = (BeautyLayer) context.getLayerItem(186);
        if (beautyLayer != null) {
            beautyLayer.setMaterial(material);
        }

        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        for (StickerVideoFilter filter : (List<StickerVideoFilter>)(List)filterList1) {
            filter.setSticker(ae, context.videoWidth, context.videoHeight, context.getVideoRatio(), material);

            // Each sticker filter overwrites the overlay in layer 184, so with several filters the
            // last one's first sticker data, or null, is what the overlay keeps.
            if (filter.hasFirstStickerResult()) {
                sendStickerToLayer(filter.getFirstStickerData());
            } else {
                sendStickerToLayer(null);
            }
        }
    }

    /**
     * Null entries count, so after setCurrentFilter(null) this returns true.
     */
    public boolean hasFilters() {
        return (getFilters() != null && getFilters().size() > 0);
    }

    public List<FilterItem2> getFilters() {
        return filters;
    }

    public void setFilterHost(FilterHost host) {
        this.filterHost = host;
    }

    /**
     * The parameters are stored first and kept even when null or disabled.
     */
    public void setEffectParams(EffectParams params) {
        this.effectParams = params;

        if (params != null && params.enabled) {

            if (MusicUtils.isMusicEffect(params.effectId)) {
                if (musicListener == null) {
                    musicListener = new MusicEffectListener(context, EffectManager.getInstance());
                }
                // Removing before adding each time re-registers the same listener instance instead
                // of creating another one.
                EffectManager.getInstance().removeListener(musicListener);
                EffectManager.getInstance().addListener(musicListener);
            }

        } else {
            // Null or disabled parameters unregister and drop the listener; enabled parameters
            // that are not a music effect leave an existing listener registered.
            if (musicListener != null) {
                EffectManager.getInstance().removeListener(musicListener);
                musicListener = null;
            }
        }
    }

    public EffectParams getEffectParams() {
        return effectParams;
    }

    public void updateFaceTracking(String cacheDir, String effectDir, boolean isCameraFacing,
                                   FaceParams faceParams, float faceX, float faceY, float surfaceWidth, float surfaceHeight) {
        // The offsets stay 0 when all four inputs are zero, which centres the tracking.
        float x = 0;
        float y = 0;

        // offset of the face from the surface centre, scaled to [-0.5, 0.5]
        if (!(faceX == 0 && faceY == 0 && surfaceWidth == 0 && surfaceHeight == 0)) {
            float hw = surfaceWidth / 2;
            float hh = surfaceHeight / 2;

            y = 0.5f * (faceY - hh) / hh;
            x = 0.5f * (hw - faceX) / hw;
        }

        List<BaseFilter2> filterList3 = context.getLayer(100);
        if (filterList3 == null || filterList3.size() <= 0) {
            return;
        }

        for (FaceTracker filter : (List<FaceTracker>)(List)filterList3) {
            filter.track(cacheDir, effectDir, isCameraFacing, x, y, faceParams);
        }
    }

    /**
     * Works only while the stored effect parameters name a face effect. It uses the same offset
     * formula as updateFaceTracking but without the all-zero guard, so a zero surface size gives
     * Infinity or NaN. The trackers get the effect's id, path and name and no face parameters.
     */
    public void updateFaceOffset(float faceX, float faceY, float surfaceWidth, float surfaceHeight) {
        if (effectParams != null && MusicUtils.isFaceEffect(effectParams.effectId)) {
            float hw = surfaceWidth / 2;
            float x = 0.5f * (hw - faceX) / hw;

            float hh = surfaceHeight / 2;
            float y = 0.5f * (faceY - hh) / hh;

            List<BaseFilter2> filterList3 = context.getLayer(100);
            if (filterList3 == null || filterList3.size() <= 0) {
                return;
            }

            for (FaceTracker filter : (List<FaceTracker>)(List)filterList3) {
                filter.track(effectParams.effectId, effectParams.effectPath, effectParams.effectName, x, y, null);
            }
        }
    }

    public void setBeautyEnabled(boolean enable) {
        // The global BeautyConfig flag is written before the layer check, so it changes even
        // without layer 100.
        BeautyConfig.setEnabled(enable);

        List<BaseFilter2> filterList3 = context.getLayer(100);
        if (filterList3 == null || filterList3.size() <= 0) {
            return;
        }

        for (FaceTracker filter : (List<FaceTracker>)(List)filterList3) {
            // Trackers receive the inverse, so enabling beauty disables them.
            filter.setEnabled(!enable);
        }
    }

    /**
     * Same lookup as findFilterByType: the first non-null entry whose derived type matches, or
     * null.
     */
    public FilterItem2 getFilterByType(int type) {
        FilterItem2 found = null;
        for (FilterItem2 filter : filters) {
            if (filter != null) {
                int filterType = FilterUtils.getFilterType(filter.kind);
                if (filterType == type) {
                    found = filter;
                    break;
                }
            }
        }

        return found;
    }

    public void setRange(long rangeStart, long rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    /**
     * Only the first tracker in layer 100 is asked; false when the layer is missing or empty.
     */
    public boolean isFaceTracking() {
        List<BaseFilter2> filterList1 = context.getLayer(100);

        if (filterList1 != null && filterList1.size() > 0) {
            return ((FaceTracker)filterList1.get(0)).isTracking();
        } else {
            return false;
        }
    }

    /**
     * True as soon as any sticker filter's single sticker enables the segment type; null filters
     * and null stickers are skipped.
     */
    public boolean hasSegmentSticker() {
        List<StickerVideoFilter> filterList = (List<StickerVideoFilter>) (List)context.getLayer(40);
        if (filterList != null && filterList.size() > 0) {
            for (StickerVideoFilter filter : filterList) {
                if(filter != null && filter.singleSticker != null) {
                    if (filter.singleSticker.isStickerTypeEnabled(AESticker.STICKER_TYPE.SEGMENT_STICKER)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adding routes each item and then stores it through addFilter, which keeps one entry per
     * type. Removing clears that item's target and deletes stored entries with the same name. A
     * null list is ignored, as are null items.
     */
    public void updateFilters(List<FilterItem2> filters, boolean add) {
        if (filters == null) {
            return;
        }

        if (add) {

            for (FilterItem2 filter : filters) {
                if (filter != null) {
                    int type = FilterUtils.getFilterType(filter.kind);

                    // An exclusive item clears the mode and the player, drops the stored type-1
                    // and type-2 entries and always goes to the text layer, whatever its own type.
                    // Example: stored text A (type 0) and music M (type 2), then an exclusive
                    // type-0 item X is added: M is removed, X is sent to text, and addFilter
                    // replaces A, leaving only X.
                    if (FilterUtils.isExclusive(filter.kind, filter.name)) {
                        applyFilterMode(null);

                        FilterItem2 modeFilter = findFilterByType(1);
                        if (modeFilter != null) {
                            removeFilterOfSameKind(modeFilter);
                        }
                        sendToPlayer(null);


                        FilterItem2 musicFilter = findFilterByType(2);
                        if (musicFilter != null) {
                            removeFilterOfSameKind(musicFilter);
                        }
                        sendToTextLayer(filter);
                    } else {
                        // Type 5 and any other type are only stored here, never routed.
                        if (type == 0) {
                            sendToTextLayer(filter);
                        } else if (type == 2) {
                            sendToPlayer(filter);
                        } else if (type == 1) {
                            applyFilterMode(filter);
                        } else if (type == 4) {
                            sendToEffectLayer(filter);
                        }
                    }

                    addFilter(filter);
                }
            }


        } else {

            for (FilterItem2 filter : filters) {
                if (filter != null) {
                    int type = FilterUtils.getFilterType(filter.kind);

                    if (type == 0) {
                        // This lookup has to run before removeFilterOfSameKind below, or the
                        // stored text item would already be gone. The text layer is cleared only
                        // when the stored text item has the same name as the one being removed.
                        FilterItem2 subFilter = findFilterByType(type);
                        if (subFilter != null && subFilter.name.equals(filter.name)) {
                            sendToTextLayer(null);
                        }
                    } else if (type == 2) {
                        sendToPlayer(null);
                    } else if (type == 1) {
                        applyFilterMode(null);
                    } else if (type == 4) {
                        sendToEffectLayer(null);
                    }

                    removeFilterOfSameKind(filter);
                }
            }

        }
    }

    /**
     * Only the first caption layer in list 120 receives the subtitles.
     */
    public void setSubtitles(List<FilterTimeSpan> subtitles) {
        List<BaseFilter2> filterList1 = context.getLayer(120);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        ((CaptionLayer)filterList1.get(0)).setSubtitles(subtitles);
    }

    /**
     * Only the first decoration layer in list 110 receives the list.
     */
    public void setDecorations(ArrayList<DecorationItem> decorations) {
        List<BaseFilter2> filterList1 = context.getLayer(110);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        ((DecorationLayer)filterList1.get(0)).setDecorations(decorations);
    }

    /**
     * Returns the info captured by setPlayerInfo only while a stored type-2 item is a music
     * filter; otherwise null.
     */
    public MusicItemInfo getMusicInfo() {
        FilterItem2 musicFilter = getFilterByType(2);
        if (musicFilter != null && FilterUtils.isMusicFilter(musicFilter.kind)) {
            return musicInfo;
        }
        return null;
    }


    public void startStickerEffect(String id, String path, String extra) {

        // Any empty argument turns this call into a stop: mode 2 drops back to 0 and any pending
        // request is cancelled.
        if (TextUtils.isEmpty(id)
                || TextUtils.isEmpty(path)
                || TextUtils.isEmpty(extra)) {

            if (AppEnv.getInstance().getMode() == 2) {
                AppEnv.getInstance().setMode(0);
            }

            if (!TextUtils.isEmpty(stickerHandle)) {
                context.cancelRequest(stickerHandle);
                stickerHandle = null;
            }

            return;
        }

        applySticker(null);
        // The handle is stored before the layer check, so it is kept even when the early return
        // below skips the configuration.
        stickerHandle = context.dispatch(new int[]{10, 130}, null);

        List<BaseFilter2> filterList1 = context.getLayer(130);
        // AppConfig and the mode are written only if exactly one layer-130 item exists right after
        // dispatch. Mode 2 then sends the playback methods to layer 130.
        if (filterList1 == null || filterList1.size() != 1) {
            return;
        }

        AppConfig.getInstance().setType(0);
        AppConfig.getInstance().setId(id);
        AppConfig.getInstance().setPath(path);

        AppEnv.getInstance().setModeAndValue(2, extra);
    }

    public void startMusicEffect(String id, String path) {

        // An empty id or path clears the playing flag and resets the AppConfig type to 0 even when
        // no music effect was running.
        if (TextUtils.isEmpty(id)
                || TextUtils.isEmpty(path)) {

            AudioPlayer.isPlaying = false;
            AppConfig.getInstance().setType(0);

            if (!TextUtils.isEmpty(musicHandle)) {
                context.cancelPendingRequest(musicHandle);
                musicHandle = null;
            }

            return;
        }

        applySticker(null);
        musicHandle = context.dispatch(new int[]{10, 20, 140}, null);

        List<BaseFilter2> filterList1 = context.getLayer(140);
        // Needs exactly one layer-140 item; only then are AppConfig type 1, the id and the path
        // written and the static playing flag set that the playback methods check.
        if (filterList1 == null || filterList1.size() != 1) {
            return;
        }

        AppConfig.getInstance().setType(1);
        AppConfig.getInstance().setId(id);
        AppConfig.getInstance().setPath(path);

        AudioPlayer.isPlaying = true;
    }

    public void setFilterList(List<FilterItem2> newFilters) {

        // Text, player and effect targets are reset first, then each item re-applies its own. An
        // empty or null list also clears the mode and the sticker overlay.
        replaceFilters(newFilters);

        sendToTextLayer(null);
        sendToPlayer(null);
        sendToEffectLayer(null);

        if (newFilters == null || newFilters.size() == 0) {
            applyFilterMode(null);
            sendFilterToStickerLayer(null);
            return;
        }

        // Items are applied in order and later ones can undo earlier routes. Example: [mode M
        // (type 1), text T (type 0)]: M sets the mode, then T calls applyFilterMode(null) and
        // clears it, though both stay stored. Type 3 is ignored here.
        for (FilterItem2 filter : newFilters) {
            if (filter != null) {
                int type = FilterUtils.getFilterType(filter.kind);

                if (type == 0) {

                    applyFilterMode(null);
                    sendFilterToStickerLayer(null);
                    sendToTextLayer(filter);

                } else if (type == 2) {

                    applyFilterMode(null);
                    sendFilterToStickerLayer(null);
                    sendToPlayer(filter);

                } else if (type == 1) {

                    sendFilterToStickerLayer(null);
                    applyFilterMode(filter);

                } else if (type == 4) {

                    sendFilterToStickerLayer(null);
                    sendToEffectLayer(filter);

                } else if (type == 5) {

                    sendFilterToStickerLayer(filter);
                    applyFilterMode(null);
                }
            }
        }
    }


    /**
     * Copies each element, nulls included, so the caller's list is not kept and later changes to
     * it do not affect the stored list.
     */
    private void replaceFilters(List<FilterItem2> newFilters) {

        filters.clear();

        if (newFilters != null && newFilters.size() > 0) {
            for (FilterItem2 newFilter : newFilters) {
                filters.add(newFilter);
            }
        }
    }



    /**
     * Sorts by the item's own type field instead of FilterUtils.getFilterType(kind), so 1 and 3
     * both go to the mode. The effect layer (180) is never touched here. An unknown type is logged
     * but the item stays stored.
     */
    public void setCurrentFilter(FilterItem2 currentFilter) {

        List<FilterItem2> newFilters = new ArrayList<>();
        // A null argument is stored as a single null entry.
        newFilters.add(currentFilter);

        replaceFilters(newFilters);

        if (currentFilter == null) {

            sendToTextLayer(null);
            sendToPlayer(null);
            applyFilterMode(null);
            sendFilterToStickerLayer(null);

            Log2.info("FilterRender", "set currentFilter null");

        } else {

            Log2.info("FilterRender", "set currentFilter " + currentFilter.name);
            int type = currentFilter.type;

            if (type == 0) {

                sendToTextLayer(currentFilter);
                sendToPlayer(null);
                applyFilterMode(null);
                sendFilterToStickerLayer(null);

            } else if (type == 2) {

                sendToTextLayer(null);
                sendToPlayer(currentFilter);
                applyFilterMode(null);
                sendFilterToStickerLayer(null);

            } else if (type == 1
                    || type == 3) {

                sendToTextLayer(null);
                sendToPlayer(null);
                applyFilterMode(currentFilter);
                sendFilterToStickerLayer(null);

            } else if (type == 5) {

                applyFilterMode(null);
                sendToPlayer(null);
                sendToTextLayer(null);
                sendFilterToStickerLayer(currentFilter);

            } else {
                Log2.error("FilterRender", "set currentFilter unKnown");
            }
        }
    }

    /**
     * Keeps at most one entry per derived type: an older entry of the same type is removed and the
     * new one is appended at the end. The argument must be non-null because its kind is read
     * first.
     */
    public void addFilter(FilterItem2 filter) {
        FilterItem2 myFilter = findFilterByType(FilterUtils.getFilterType(filter.kind));
        if (myFilter != null) {
            filters.remove(myFilter);
        }
        filters.add(filter);
    }

    private void applyFilterMode(FilterItem2 filter) {
        // Needs exactly one item in layer 90; otherwise nothing happens, including no change to
        // AppEnv.
        List<BaseFilter2> list = context.getLayer(90);
        if (list == null || list.size() != 1) {
            return;
        }

        if (filter == null) {
            // Clearing resets only mode 1, so mode 2 set by startStickerEffect survives.
            if (AppEnv.getInstance().getMode() == 1) {
                AppEnv.getInstance().setMode(0);
            }
        } else {
            // AppEnv converts the item's type to a mode and stores it with the item's label, which
            // is read through the app config from LogManager's helper.
            int mode = AppEnv.getInstance().toMode(filter.type);
            AppEnv.getInstance().setModeAndValue(mode, filter.getLabel(LogManager.getInstance().getHelper().getApplication().getConfig()));
        }
    }

    /**
     * Shares overlay layer 184 with sendStickerToLayer: this method sets the filter item,
     * sendStickerToLayer sets the effect filter.
     */
    private void sendFilterToStickerLayer(FilterItem2 filter) {
        List<BaseFilter2> filterList = context.getLayer(184);

        if (filterList == null || filterList.size() != 1) {
            return;
        }

        StickerOverlay overlay = (StickerOverlay) filterList.get(0);
        if (overlay != null) {
            overlay.setFilter(filter);
        }
    }


    /**
     * Needs exactly one item in layer 70; null clears the subtitle layer's filter.
     */
    private void sendToTextLayer(FilterItem2 filter) {
        List<BaseFilter2> filterList1 = context.getLayer(70);
        if (filterList1 == null || filterList1.size() != 1) {
            return;
        }

        SubtitleLayer overlay = (SubtitleLayer) filterList1.get(0);
        if (overlay != null) {
            overlay.setFilter(filter, true);
        }
    }

    private void sendFiltersToTextLayer(List<FilterItem2> items, List<Long> times) {
        List<BaseFilter2> filterList1 = context.getLayer(70);
        if (filterList1 == null || filterList1.size() != 1) {
            return;
        }

        SubtitleLayer overlay = (SubtitleLayer) filterList1.get(0);
        if (overlay != null) {
            overlay.setFilters(items, times);
        }
    }

    /**
     * Needs exactly one item in layer 80; null removes the player's filter.
     */
    private void sendToPlayer(FilterItem2 filter) {
        List<BaseFilter2> filterList1 = context.getLayer(80);
        if (filterList1 == null || filterList1.size() != 1) {
            return;
        }

        PlayerFilterHandler overlay = (PlayerFilterHandler) filterList1.get(0);
        if (overlay != null) {
            overlay.applyFilter(filter);
        }
    }

    /**
     * Needs exactly one item in layer 180; null clears the effect filter.
     */
    private void sendToEffectLayer(FilterItem2 filter) {
        List<BaseFilter2> filterList1 = context.getLayer(180);
        if (filterList1 == null || filterList1.size() != 1) {
            return;
        }

        EffectLayer overlay = (EffectLayer) filterList1.get(0);
        if (overlay != null) {
            overlay.setFilter(filter);
        }
    }

    /**
     * Reads the first sticker filter's time; 0 when layer 40 is missing or empty.
     */
    public int getStickerLevel() {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return 0;
        }

        return ((StickerVideoFilter) filterList1.get(0)).getStickerTime();
    }

    public int getStickerType() {
        List<BaseFilter2> filterList1 = context.getLayer(40);
        if (filterList1 == null || filterList1.size() <= 0) {
            return 0;
        }

        // The loop returns on its first pass, so this reads only the first sticker filter's value.
        for (StickerVideoFilter filter : (List<StickerVideoFilter>)(List)filterList1) {
            return filter.getFirstStickerTime();
        }
        return 0;
    }

    /**
     * Same scan as hasSegmentSticker, but for the voice-to-text sticker type.
     */
    public boolean hasVoiceToTextSticker() {
        List<StickerVideoFilter> filterList = (List<StickerVideoFilter>) (List)context.getLayer(40);
        if (filterList != null && filterList.size() > 0) {
            for (StickerVideoFilter filter : filterList) {
                if (filter != null && filter.singleSticker != null) {
                    boolean result = filter.singleSticker.isStickerTypeEnabled(AESticker.STICKER_TYPE.VOICE_TO_TEXT_STICKER);
                    if (result) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int getTextStyle() {
        List<BaseFilter2> filterList1 = context.getLayer(70);
        // Unlike the senders, accepts several items and reads the first; 0 when none.
        if (filterList1 == null || filterList1.size() < 1) {
            return 0;
        }

        SubtitleLayer overlay = (SubtitleLayer) filterList1.get(0);
        if (overlay != null) {
            return overlay.getTextStyle();
        }
        return 0;
    }

    private void sendStickerToLayer(EffectFilter filter) {
        List<BaseFilter2> filterList = context.getLayer(184);
        if (filterList == null || filterList.size() != 1) {
            return;
        }

        StickerOverlay overlay = (StickerOverlay) filterList.get(0);
        if (overlay != null) {
            overlay.setEffectFilter(filter);
        }
    }

    public int getLayerValue() {
        int ret = 0;
        List<BaseFilter2> filterList1 = context.getLayer(25);
        if (filterList1 == null || filterList1.size() <= 0) {
            return ret;
        }

        // Each pass overwrites ret, so the last animation layer's value is returned, or 0 when
        // there are none.
        for (AnimationLayer filter : (List<AnimationLayer>)(List)filterList1) {
            ret = filter.getLayerValue();
        }
        return ret;
    }

    /**
     * Only the first item of layer 13 is switched.
     */
    public void setOverlayEnabled(boolean enabled) {
        List<BaseFilter2> filterList1 = context.getLayer(13);
        if (filterList1 == null || filterList1.size() <= 0) {
            return;
        }

        ((OverlayLayer) filterList1.get(0)).setEnabled(enabled);
    }

    public void setPlayerInfo(PlayerFilterHandler.PlayerInfo playerInfo) {
        // A new reference is made even for null, so a null argument makes getPlayerProgress return
        // -1. The music info is copied once here and is not refreshed later.
        playerRef = new WeakReference<>(playerInfo);

        if (playerInfo != null) {
            musicInfo = playerInfo.getMusicInfo();
        } else {
            musicInfo = null;
        }
    }
}
