/*
 * Chooses a list of transition effects for a rhythm template and derives one duration and one
 * ClipState per effect. It then uses those states to trim the sticker resources of timeline clips
 * around each transition. refreshEffects must run before applyEffects: applyEffects returns at
 * once while durations is empty, and it reads clips.get(i) for every timeline clip. Only
 * computeDurations rebuilds clips; computeDurationsLegacy leaves clips unchanged. The face-info
 * helpers find the components whose timeline span overlaps a track's range and attach face and
 * frame info to them as extras.
 */
package rhythm.template;

import com.tencent.autotemplate.TAVAutomaticTemplate;
import com.tencent.autotemplate.TAVRhythmAutomaticTemplate;
import com.tencent.autotemplate.model.TAVTransitionAutomaticEffect;
import com.tencent.autotemplate.model.rhythm.TAVRhythmEffects;
import com.tencent.tavmovie.resource.TAVMovieResource;
import com.tencent.tavmovie.sticker.TAVMovieSticker;
import com.tencent.tavsticker.model.TAVSticker;

import app.movie.model.ClipInfo;
import app.movie.resource.ImageResource;
import app.movie.resource.StickerResource;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.template.face.FaceInfo;
import app.template.face.FaceInfoSource;
import app.template.face.FrameInfo;
import app.template.util.ClipUtils;
import app.template.util.StickerLoader;
import app.template.util.TimelineClip;
import app.media.core.LayoutFlags;
import app.media.core.TimeRange;
import app.media.composition.clip.Component;
import app.core.news.utils.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RhythmTemplate {
    public TAVRhythmEffects rhythmEffects;
    /**
     * Queried by clip key in hasFaceInfo and attachInfo; both dereference it with no null check.
     */
    public FaceInfoSource faceInfoSource;
    public ArrayList<TAVTransitionAutomaticEffect> effects;
    /**
     * Gets an entry for each effect except stickers that fail to load, so its indices can drift
     * from those of effects and clips.
     */
    public ArrayList<Long> durations = new ArrayList<>();
    public ArrayList<ClipState> clips = new ArrayList<>();

    /**
     * Compared against ApplyEffectType ordinals; a value matching none of the three types makes
     * pickEffects return an empty list.
     */
    public int applyType;
    public String folder;

    /**
     * Compared in isValidRange with values already divided by 1000.
     */
    public long minDuration;

    /**
     * effects starts as an empty list rather than null; durations and clips stay empty until
     * refreshEffects runs.
     */
    public RhythmTemplate(RhythmTemplateConfig config) {
        rhythmEffects = config.rhythmEffects;
        effects = new ArrayList<>();
        applyType = config.applyType;
        folder = config.folder;
        faceInfoSource = config.faceInfoSource;
        minDuration = config.minDuration;
    }

    public void setEffects(ArrayList<TAVTransitionAutomaticEffect> effects) {
        this.effects = effects;
    }

    @Deprecated
    public void trimResources(List<TimelineClip> clips) {
        if (durations.isEmpty()) return;
        int index = 0;
        for (TimelineClip item : clips) {
            TAVMovieResource r = item.getTrackItem().getResource();
            if (r instanceof StickerResource) {
                TimeRange trim = r.ˋ();
                long s = durations.get(index);
                if (trim.getDuration().getValue() / 1000 > s) {
                    long d = s / 2;
                    LayoutFlags start = trim.getStart().plus(new LayoutFlags(d, 1000));
                    LayoutFlags duration = trim.getDuration().minus(new LayoutFlags(s, 1000));
                    trim.setStart(start);
                    trim.setEnd(duration);
                    r.ʼ(trim);
                    item.setTrimmed(true);
                }
            } else if (r instanceof ImageResource) {
                item.setTrimmed(true);
            }
            index++;
        }
    }

    public ArrayList<TAVTransitionAutomaticEffect> getEffects() {
        return effects;
    }

    public ArrayList<Long> getDurations() {
        return durations;
    }

    // Fits the resource's time range to the transition of this clip and the one before it.
    private void applyTransition(@NonNull TimelineClip cur, @Nullable TimelineClip pre, int index, @NonNull TAVMovieResource resource) {
        TimeRange timeRange = resource.ˋ();
        ClipState state = clips.get(index);
        LayoutFlags s = state.getStart();
        // Twice the clip's trimIn; this amount is taken off the range when the start check passes.
        LayoutFlags tin = state.getTrimIn().scale((float) 2);
        // The first clip has no predecessor, so only its own start is checked.
        if (index == 0) { // 第一个时间端
            if (timeRange.getDuration().contains(s)) {
                LayoutFlags end = timeRange.getDuration().minus(tin);
                timeRange.setEnd(end);
                resource.ʼ(timeRange);
                cur.setStartTrimmed(true);
            }
        } else if (pre == null) {
            // A later clip with no known predecessor is left untouched.
            return;
        } else {
            ClipState preState = pre.getState();
            // Twice the previous state's trimIn, used to shift this clip's range forward or
            // backward.
            LayoutFlags ptrimOut = preState.getTrimIn().scale((float) 2);

            if (pre.hasTransition()) {
                // Read from the previous clip's resource.
                TimeRange preRange = pre.getTrackItem().getResource().ˋ();
                if (preRange.getDuration().contains(preState.getEnd())) {
                    LayoutFlags start = timeRange.getStart().plus(ptrimOut);
                    LayoutFlags end = timeRange.getDuration().minus(ptrimOut);
                    timeRange.setStart(start);
                    timeRange.setEnd(end);
                    resource.ʼ(timeRange);
                    cur.setEndTrimmed(true);
                } else {
                    // In this branch the start moves back and the duration grows by ptrimOut, the
                    // result is written to the previous clip's resource, and both trimmed flags
                    // are cleared.
                    LayoutFlags start = timeRange.getStart().minus(ptrimOut);
                    LayoutFlags end = timeRange.getDuration().plus(ptrimOut);
                    timeRange.setStart(start);
                    timeRange.setEnd(end);
                    pre.getTrackItem().getResource().ʼ(timeRange);
                    pre.setStartTrimmed(false);
                    cur.setEndTrimmed(false);
                }
            } else {
                cur.setEndTrimmed(false);
            }

            // Runs after the predecessor handling, on the range as already adjusted, and sets or
            // clears startTrimmed either way.
            if (timeRange.getDuration().contains(s)) {
                LayoutFlags end = timeRange.getDuration().minus(tin);
                timeRange.setEnd(end);
                resource.ʼ(timeRange);
                cur.setStartTrimmed(true);
            } else {
                cur.setStartTrimmed(false);
            }
        }
    }

    /**
     * The state is set on each item before trimming because applyTransition reads pre.getState()
     * of the previous item. pre stays null for index 0. Image resources are marked trimmed at both
     * ends without any change to their range.
     */
    public void applyEffects(List<TimelineClip> mediaItems) {
        if (durations.isEmpty()) return;
        TimelineClip pre = null;
        for (int i = 0; i < mediaItems.size(); i++) {
            TimelineClip item = mediaItems.get(i);
            item.setState(clips.get(i));
            TAVMovieResource r = item.getTrackItem().getResource();
            if (i > 0) {
                pre = mediaItems.get(i - 1);
            }
            if (r instanceof StickerResource) {
                applyTransition(item, pre, i, r);
            } else if (r instanceof ImageResource) {
                item.setEndTrimmed(true);
                item.setStartTrimmed(true);
            }
        }
    }

    public void refreshEffects(int maxCount) {
        // effects becomes null when pickEffects finds no candidates. A static flag on the
        // automatic-template class selects which duration pass fills the lists.
        effects = pickEffects(maxCount);
        if (TAVAutomaticTemplate.ᵢˉ) {
            computeDurations();
        } else {
            computeDurationsLegacy();
        }
    }

    /**
     * Returns null when there is no effect source or no candidates. In sequence mode with 3
     * candidates and count 5, the indices are 0, 1, 2, 0, 1. In random mode the index is
     * (int)(Math.random() * size), which always falls in 0..size-1.
     */
    public ArrayList<TAVTransitionAutomaticEffect> pickEffects(int count) {
        if (rhythmEffects == null) return null;
        List<TAVTransitionAutomaticEffect> supports = rhythmEffects.ʾ();
        if (supports == null || supports.isEmpty()) return null;
        ArrayList<TAVTransitionAutomaticEffect> list = new ArrayList<>();
        if (TAVRhythmAutomaticTemplate.ApplyEffectType.DefaultApplyEffect.ordinal() == applyType) {
            TAVTransitionAutomaticEffect one = supports.get(0);
            for (int index = 0; index < count; index++) {
                list.add(one);
            }
        } else if (TAVRhythmAutomaticTemplate.ApplyEffectType.RandomApplyEffect.ordinal() == applyType) {
            for (int index = 0; index < count; index++) {
                list.add(supports.get((int) (Math.random() * supports.size())));
            }
        } else if (TAVRhythmAutomaticTemplate.ApplyEffectType.SequenceApplyEffect.ordinal() == applyType) {
            for (int index = 0; index < count; index++) {
                list.add(supports.get(index % supports.size()));
            }
        }
        return list;
    }

    // Replaces an effect between two clips that do not both have face info with one of its sub-transitions.
    private void clampTransitions(List<TAVTransitionAutomaticEffect> effects, List<ClipInfo> clipInfos) {
        // Effect i sits between clip i and clip i+1. Only effects that pass the effect's own check
        // are considered.
        for (int index = 0; index < effects.size(); index++) {
            TAVTransitionAutomaticEffect effect = effects.get(index);
            if (!effect.ˎ()) continue;
            if (index + 1 < clipInfos.size()) {
                ClipInfo ci = clipInfos.get(index);
                ClipInfo ciNext = clipInfos.get(index + 1);
                if (!hasFaceInfo(ci) || !hasFaceInfo(ciNext)) {
                    if (CollectionUtil.isEmpty(effect.subTransitions)) continue;
                    TAVTransitionAutomaticEffect substitute = pickEffect(effect.subTransitions);
                    // Removing and re-adding at the same index keeps the list length, so later
                    // indices still pair with the same clips.
                    effects.remove(index);
                    effects.add(index, substitute);
                }
            }
        }
    }

    public TAVTransitionAutomaticEffect pickEffect(List<TAVTransitionAutomaticEffect> effects) {
        // An empty list throws IndexOutOfBoundsException in either branch; every non-random type
        // takes the first element.
        if (TAVRhythmAutomaticTemplate.ApplyEffectType.RandomApplyEffect.ordinal() == applyType) {
            return effects.get((int) (Math.random() * effects.size()));
        } else {
            return effects.get(0);
        }
    }

    public boolean hasFaceInfo(ClipInfo ci) {
        String cik = ClipUtils.getKey(ci);
        FaceInfo info = faceInfoSource.getFaceInfo(cik);
        FrameInfo frameInfo = faceInfoSource.getFrameInfo(cik);
        // True only when both face and frame info exist under the clip's key.
        return info != null && frameInfo != null;
    }

    /**
     * Clears both lists, then adds one ClipState per effect. Effects passing the effect's check
     * get their duration from the effect itself. The others load a sticker from folder plus
     * separator plus the parameter's file path and use its value divided by 1000.
     */
    public void computeDurations() {
        durations.clear();
        clips.clear();
        if (CollectionUtil.isEmpty(effects)) {
            return;
        }
        for (int i = 0; i < effects.size(); i++) {
            TAVTransitionAutomaticEffect effect = effects.get(i);
            if (effect.ˎ()) {
                long time = effect.ʼ();
                durations.add(time);
                clips.add(ClipStateFactory.create(LayoutFlags.of(time), effect.effectId));
            } else {
                String stickerPath = this.folder + File.separator + effect.parameter.filePath;
                TAVSticker sticker = StickerLoader.load(stickerPath, false);
                // A sticker that fails to load adds no duration, yet a ClipState is still added
                // below with a null sticker, so clips can outgrow durations.
                if (sticker != null) {
                    TAVSticker downStream = sticker;
                    durations.add(downStream.ʻ() / 1000);
                }
                clips.add(ClipStateFactory.create(sticker, effect.effectId));
            }
        }
    }

    @Deprecated
    public void computeDurationsLegacy() {
        durations.clear();
        if (effects == null || effects.isEmpty()) {
            return;
        }
        for (int i = 0; i < effects.size(); i++) {
            TAVTransitionAutomaticEffect effect = effects.get(i);
            if (effect.ˎ()) {
                long time = effect.ʼ();
                durations.add(time);
            } else {
                String stickerPath = this.folder + File.separator + effect.parameter.filePath;
                TAVMovieSticker movieSticker = new TAVMovieSticker(stickerPath);
                if (movieSticker.ʿ() != null) {
                    TAVSticker sticker = movieSticker.ʿ();
                    // Float division then a cast truncates: 1500 gives 1.5 and stores 1.
                    durations.add((long) (sticker.ʻ() / 1000.0f));
                }
            }
        }
    }

    @Nullable
    public TAVTransitionAutomaticEffect getEffect(int index) {
        if (effects == null || effects.isEmpty()) {
            return null;
        }
        if (index >= effects.size()) {
            index = index % effects.size();
        }
        return effects.get(index);
    }

    /**
     * Filters every stream against the same range and concatenates the results in stream order. A
     * component listed in two streams appears twice.
     */
    public List<Component> collectClips(List<List<Component>> streams, TimeRange inTimeRange) {
        List<Component> pooledList = new ArrayList<>();
        if (CollectionUtil.isEmpty(streams)) {
            return pooledList;
        }
        for (List<Component> cl : streams) {
            List<Component> filteredClips = filterClips(cl, inTimeRange);
            pooledList.addAll(filteredClips);
        }
        return pooledList;
    }

    public TAVSticker createSticker(TAVTransitionAutomaticEffect effect) {
        // Builds the same path as computeDurations and returns null when the loader yields
        // nothing.
        String stickerPath = this.folder + File.separator + effect.parameter.filePath;
        TAVSticker sticker = StickerLoader.load(stickerPath, false);
        if (sticker == null) {
            return null;
        }
        sticker.ˆ(effect.effectId);
        return sticker;
    }

    // Keeps the clips whose span on the timeline overlaps the given range.
    public List<Component> filterClips(List<Component> clips, TimeRange inTimeRange) {
        List<Component> list = new ArrayList<>();
        if (CollectionUtil.isEmpty(clips)) {
            return list;
        }
        // Clips are laid end to end from zero, so each clip's start is the sum of the durations
        // before it.
        LayoutFlags start = LayoutFlags.ZERO;
        for (Component clip : clips) {
            LayoutFlags duration = clip.getDuration();
            long left = Math.max(start.getValue(), inTimeRange.getStart().getValue());
            LayoutFlags inv = start.plus(duration);
            long right = Math.min(inv.getValue(), inTimeRange.getEnd().getValue());
            // Touching endpoints count as overlap. With durations 2000 and 3000 and range
            // 2000..4000, the first clip spans 0..2000, giving left = right = 2000, so it is kept.
            if (left <= right) {
                list.add(clip);
            }
            start = inv;
        }
        return list;
    }

    /**
     * Uses each track's resource range as the filter. A component overlapping several track ranges
     * is collected and processed once per match.
     */
    public void attachFaceInfo(List<List<Component>> streams, List<Track> tracks) {
        List<Component> pooledList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(tracks)) {
            for (Track t : tracks) {
                List<Component> clips = collectClips(streams, t.resource);
                pooledList.addAll(clips);
            }
        }
        for (Component component : pooledList) {
            attachInfo(component);
        }
    }

    private void attachInfo(Component component) {
        String cik = ClipUtils.getKey(component.getClipInfo());
        FaceInfo faceInfo = faceInfoSource.getFaceInfo(cik);
        FrameInfo frameInfo = faceInfoSource.getFrameInfo(cik);
        // Missing info is stored as null under both keys rather than skipped.
        component.putExtra("extra_face_info", faceInfo);
        component.putExtra("extra_frame_info", frameInfo);
    }

    public boolean isValidRange(LayoutFlags pre, LayoutFlags cur, long duration) {
        long preUs = pre.getValue() / 1000;
        long curUs = cur.getValue() / 1000;
        // Both values are divided by 1000 and must strictly exceed both minDuration and duration.
        // With pre = 3,000,000, cur = 1,200,000, minDuration = 1000 and duration = 1200: 3000
        // passes, but 1200 > 1200 fails, so the result is false.
        return preUs > minDuration && curUs > minDuration && preUs > duration && curUs > duration;
    }
}
