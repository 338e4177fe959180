/*
 * Decides, frame by frame, whether one configured effect trigger fires, and turns that into a
 * TRIGGERED_STATUS plus a position inside a repeating beat loop. Each DetectResult enters through
 * update or update2. updateBeatPosition advances the loop from the frame timestamp, and then
 * updateTriggerStatus combines evaluateTrigger, checkSubTriggers, isModeMatched, checkAudioBeat
 * and the sync time window into one flag. It drives a NOT_TRIGGERED → FIRST_TRIGGERED → TRIGGERED
 * state machine and publishes the status under the config name. State carried across frames
 * includes wasTriggered for rising-edge detection, several start timestamps, beatCount, a touch
 * history for swipe direction, and wall-clock beat-phase fields shared with TouchTriggerManager.
 */
package app.timing.core;

import android.graphics.PointF;
import android.util.Log;

import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.ttpic.audio.AudioDataManager;
import com.tencent.ttpic.audio.MicAudioAdjustManager;
import com.tencent.ttpic.fabby.FabbyUtil;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.manager.TouchTriggerManager;
import com.tencent.ttpic.openapi.manager.TriggerStateManager;
import com.tencent.ttpic.openapi.model.FaceStyleItem;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.trigger.TRIGGERED_STATUS;

import app.detector.AEDetectors;
import core.detector.DetectorManager;
import app.list.item.GuestConverter;
import app.detector.core.api.HandCounter;
import app.detector.HandDetectResult;
import app.effect.analysis.fft.FftResult;
import app.effect.player.Animator2;
import app.effect.player.FloatRange;
import app.effect.player.RotateParams;
import app.effect.player.ScaleParams;
import app.effect.player.SwitchParams;
import app.effect.player.TemplateItem;
import app.detect.DetectResult;
import app.sticker.manager.StickerManager;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.FaceConfig;
import app.sticker.model.FaceItemData;
import app.sticker.model.FaceStyleData;
import app.sticker.model.KeyPoint;
import app.sticker.model.MaterialItem;
import app.effect.render.model.StickerItem;
import app.sticker.model.TriggerStateItem;
import app.sticker.model.filter.config.FilterItem2;
import app.effect.pipeline.VideoFilterList;
import app.effect.render.registry.DetectRegistry;
import app.face.detect.HitTester;
import app.effect.render.util.PassthroughHelper;
import app.color.TriggerStatusRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 触发控制项
 */
public class TriggerCtrlItem implements TriggerListener {

    /**
     * MIN_RATIO is the fallback and lower adjustment for FFT-based strength in getBaseRatio and
     * clampRatio; MAX_RATIO is its ceiling.
     */
    public static final double MIN_RATIO = 0.08;
    public static final double MAX_RATIO = 0.6;
    /**
     * Milliseconds that must pass before FIRST_TRIGGERED is promoted to TRIGGERED, and the minimum
     * gap between two beat-aligned starts.
     */
    public static final long FRAME_INTERVAL_MS = 33L;
    /**
     * Width in milliseconds of the window that opens at the start of every beat period in
     * isBeatWindowOpen.
     */
    public static final long BEAT_WINDOW_MS = 50L;
    /**
     * Decibel readings are clamped into [MIN_DECIBEL, MAX_DECIBEL] before mapping; MIN_DECIBEL
     * defaults to 0, and both are static and non-final, so a change affects every instance.
     */
    public static int MAX_DECIBEL = 120;
    public static int MIN_DECIBEL;

    public String label;
    /**
     * Number of completed loops of beatsPerLoop since the current trigger began; it is compared
     * with config.index as a repeat limit and zeroed whenever the item is not triggered.
     */
    public int beatCount;
    public TriggerConfig config;
    public int currentMode;
    public Animator2 volumeTrigger;
    public String itemTag;
    /**
     * beatsPerLoop is the loop length in beats; beatDuration is the length of one beat in
     * timestamp units, and every division by it goes through Math.max(beatDuration, 1) so 0 is
     * treated as 1.
     */
    public int beatsPerLoop;
    public double beatDuration;
    public StickerItem sourceItem;
    //触发状态
    public TRIGGERED_STATUS triggerStatus = TRIGGERED_STATUS.NOT_TRIGGERED;
    //触发强度
    public double strength = 1.0;
    /**
     * Only read in update2; when it is non-null its time span feeds computeBeatIndex.
     */
    public DetectorManager detector;
    /**
     * Most recent frame, replayed by onVolumeChanged and setCurrentModeAndRefresh so the status
     * can be refreshed without a new frame.
     */
    public DetectResult lastFrame;
    /**
     * Sliding window of one tracked point's positions, capped at historyLimit; its oldest entry
     * and the current point define a swipe.
     */
    public List<PointF> touchHistory;
    /**
     * Timestamp at which the current trigger began; updateBeatPosition moves it to every frame
     * while not triggered, so elapsed time stays 0 until a trigger starts.
     */
    public long frameStartTime;
    /**
     * First timestamp seen since construction or reset, the base for the sync time window and for
     * updateSyncOffset.
     */
    public long firstFrameTime = 0;
    //历史记录缓存大小
    public int historyLimit = 2;
    public int beatIndex;
    //触发时间是否初始化
    public boolean timeInitialized = false;

    /**
     * Key used to fetch the TriggerStateItem from TriggerStateManager in checkTriggerStateItem.
     */
    public int triggerStateId = 0;
    /**
     * Set once a gesture trigger with config.colorValue 1 has marked HandCounter used, so it is
     * marked only once.
     */
    public boolean hasLockedAction = false;
    /**
     * triggerMode 0 lets the keyword state check decide alone; 1 ANDs it with detection. alignMode
     * 1 counts beats from lockedStartTime instead of frameStartTime.
     */
    public int triggerMode = 0;
    public int alignMode = 0;

    public ArrayList<String> voiceKeywords;
    /**
     * Result of this frame's checkTriggerStateItem; evaluateTrigger clears it first, so it stays
     * false whenever that check did not run.
     */
    public boolean triggerReady = false;
    /**
     * Lets lockedStartTime be captured only once per ready trigger; set back to true on every
     * frame that is not ready.
     */
    public boolean firstPending = true;
    public ScaleParams lightTrigger;
    public StickerItem.MaterialInfo bgmRange;
    public FloatRange colorTrigger;
    public RotateParams shakeTrigger;
    public SwitchParams faceTrigger;
    /**
     * Beat origin when alignMode is 1; it follows the frame timestamp while triggerMode is 1 and
     * the keyword state is not ready.
     */
    public long lockedStartTime;
    public DelayCalculator syncHelper;
    /**
     * Delay and length of the time window after firstFrameTime used by isInTimeWindow; syncOffset
     * may be retuned each frame by syncHelper.
     */
    public long syncOffset, syncWindow;
    /**
     * Set only by the FaceStyleData constructor; it makes evaluateTrigger skip the "name-value"
     * string branch and use the numeric id branches.
     */
    public boolean fromAudio;
    /**
     * Passed to HitTester.hitTest alongside the config face index and list.
     */
    public int triggerIndex;
    public int beatPosition;

    /**
     * 60 divided by a clock value of 120 gives this default; both the StickerItem constructor and
     * the beat-synced path overwrite it when the shared clock is positive.
     */
    public float beatPeriod = 0.5f; // beat period in seconds

    /**
     * Latched by shouldStartBeat on a rising edge and cleared only by resetBgmWait, so a beat
     * start missed by the window is retried on later frames.
     */
    public boolean beatTriggered = false; // whether we entered a beat window

    /**
     * Feeds rising-edge detection in updateTriggerStatus and shouldStartBeat.
     */
    public boolean wasTriggered = false; // previous frame's trigger state

    /**
     * Wall-clock milliseconds copied from TouchTriggerManager, used as the phase origin in
     * isBeatWindowOpen.
     */
    public long bgmTriggerTime = 0;

    /**
     * Wall-clock time of the last beat-aligned start; a new start needs more than
     * FRAME_INTERVAL_MS since it.
     */
    public long lastTriggerStart = 0;

    /**
     * Wall-clock time when FIRST_TRIGGERED was entered, used to time its promotion to TRIGGERED.
     */
    public long triggeredAt = 0;

    /**
     * When positive, a rising edge publishes this value and the current time to
     * TouchTriggerManager.
     */
    public int bgmClockTime = 0;

    /**
     * Leaves beatDuration and beatsPerLoop at 0; the Math.max guards then treat them as 1.
     */
    public TriggerCtrlItem() {
        config = new TriggerConfig();
        touchHistory = new ArrayList<>();
    }

    /**
     * 解析表情贴纸
     */
    public TriggerCtrlItem(StickerItem item) {
        itemTag = item.id;
        label = item.label;
        config = new TriggerConfig(item);
        volumeTrigger = item.volumeTrigger;
        lightTrigger = item.lightTrigger;
        colorTrigger = item.colorTrigger;
        shakeTrigger = item.shakeTrigger;
        faceTrigger = item.faceTrigger;
        beatsPerLoop = item.beats;
        beatDuration = item.beatDuration;
        voiceKeywords = item.keywords;
        triggerMode = item.triggerMode;
        alignMode = item.alignMode;
        triggerIndex = item.triggerIndex;
        // Period comes from the clock shared by TouchTriggerManager, not from this item's
        // bgmClockTime, and only when that clock is positive; otherwise 0.5 stays.
        if (TouchTriggerManager.getInstance().getBgmClockTime() > 0.0F) {
            beatPeriod = 60.0F / TouchTriggerManager.getInstance().getBgmClockTime();
        }
        bgmClockTime = item.bgmClockTime;
        triggerStateId = item.triggerStateId;
        bgmRange = item.bgmRange;
        // Both values are whole beats converted to time, e.g. delayBeats 2 with beatDuration 500
        // gives 1000, truncated to long.
        syncOffset = (long) (config.delayBeats * beatDuration);
        syncHelper = item.syncHelper;
        syncWindow = (long) (config.windowBeats * beatDuration);
        // List starts empty. Its cap, set next, is ceil(historyDuration*1000/beatDuration)+1 when
        // that ceiling is at least 1, otherwise 2; e.g. historyDuration 0.5 and beatDuration 100
        // give 5+1 = 6 entries.
        touchHistory = new ArrayList<>();
        // 缓存帧数按历史时长换算，至少为 2
        historyLimit = Math.ceil(config.historyDuration * 1000.0 / beatDuration) >= 1.0
                ? (int) Math.ceil(config.historyDuration * 1000.0 / beatDuration) + 1 : 2;
        // Kept so updateBeatPosition can hand each loop position to the item's passthroughHelper.
        sourceItem = item;
    }

    /**
     * Leaves touchHistory null; evaluateTrigger and checkTriggerStateItem create it on first swipe
     * use, and reset checks for null.
     */
    public TriggerCtrlItem(FaceItemData faceItem) {
        itemTag = faceItem.tag;
        config = new TriggerConfig(faceItem);
        volumeTrigger = faceItem.volumeTrigger;
        beatsPerLoop = faceItem.beats;
        voiceKeywords = faceItem.keywords;
        beatDuration = faceItem.beatDuration;
    }

    /**
     * Marks the item as audio-sourced, which routes evaluateTrigger to the numeric id branches.
     */
    public TriggerCtrlItem(FaceStyleData styleData) {
        itemTag = styleData.tag;
        config = new TriggerConfig(styleData);
        beatsPerLoop = styleData.beats;
        beatDuration = styleData.beatDuration;
        fromAudio = true;
    }

    /**
     * Reuses the FaceConfig's TriggerConfig object itself, so setConfigEnabled and
     * updateConfigValue change the config held by that FaceConfig.
     */
    public TriggerCtrlItem(FaceConfig faceConfig) {
        config = faceConfig.triggerConfig;
        volumeTrigger = faceConfig.animator2;
    }

    /**
     * 解析模版素材
     */
    public TriggerCtrlItem(TemplateItem templateItem) {
        itemTag = templateItem.tag;
        config = new TriggerConfig(templateItem);
        volumeTrigger = templateItem.animator;
        beatsPerLoop = templateItem.beats;
        beatDuration = templateItem.beatDuration;
        voiceKeywords = templateItem.keywords;
    }

    /**
     * 解析风格贴纸
     */
    public TriggerCtrlItem(FaceStyleItem filterItem) {
        itemTag = filterItem.ʼ;
        // Tag and keywords are read from the FaceStyleItem fields as they stand.
        config = new TriggerConfig(filterItem);
        voiceKeywords = filterItem.ˆ;
    }

    /**
     * 解析快速滤镜
     */
    public TriggerCtrlItem(FilterItem2 quickStyleItem) {
        itemTag = quickStyleItem.getTag();
        config = new TriggerConfig(quickStyleItem);
    }

    /**
     * Casts to StickerItem, so a MaterialItem of any other type throws ClassCastException here.
     */
    public TriggerCtrlItem(MaterialItem item) {
        this((StickerItem) item);
    }

    /**
     * Nothing to release; all state is reset through reset instead.
     */
    @Override
    public void clear() {
    }

    /**
     * Returns loop, status and timing state to the start of a run so the next frame re-seeds
     * firstFrameTime; wasTriggered, beatTriggered, frameStartTime and lockedStartTime are left as
     * they are.
     */
    @Override
    public void reset() {
        beatCount = 0;
        triggerStatus = TRIGGERED_STATUS.NOT_TRIGGERED;
        if (touchHistory != null) {
            touchHistory.clear();
        }
        timeInitialized = false;
        firstFrameTime = 0;
        firstPending = true;
        triggeredAt = 0;
        // With firstFrameTime now 0, the helper receives a reference time of -1 and a
        // not-triggered flag; nothing happens without syncHelper.
        updateSyncOffset(-1, false);
    }

    @Override
    public void update(DetectResult detectResult) {
        lastFrame = detectResult;
        update2(detectResult);
    }

    /**
     * Order matters: updateBeatPosition reads the previous frame's status to decide whether to
     * restart the beat origin, and only then is the status recomputed.
     */
    public TRIGGERED_STATUS update2(DetectResult detectResult) {
        lastFrame = detectResult;
        long timestamp = detectResult.timestamp;
        updateBeatPosition(timestamp);
        updateTriggerStatus(detectResult);
        TriggerStatusRegistry.setStatus(config.getName(), triggerStatus);
        if (detector != null) {
            // The detector time span is divided by 1,000,000 inside computeBeatIndex before it is
            // added to the timestamp.
            long size = detector.currentTime() - detector.startTime();
            beatIndex = computeBeatIndex(timestamp, size);
        }
        return triggerStatus;
    }

    /**
     * 获取节拍编号
     */
    public int computeBeatIndex(long timestamp, long timeSize) {
        long elapsed = timestamp + timeSize / 1000000 - frameStartTime;
        double beatMs = Math.max(beatDuration, 1);
        return (int) (elapsed / beatMs) % Math.max(beatsPerLoop, 1);
    }

    /**
     * 检查触发状态
     */
    public boolean checkTriggered(DetectResult detectResult) {
        return updateTriggerStatus(detectResult);
    }

    /**
     * 时间窗是否有效
     */
    public boolean isInTimeWindow(DetectResult detectResult) {
        if (VideoMaterialUtil.ـ(config.getIntValue())) {
            return firstFrameTime + syncOffset <= detectResult.timestamp && detectResult.timestamp <= firstFrameTime + syncOffset + syncWindow;
        }
        return false;
    }

    public String getLabel() {
        return label;
    }

    public int getBeatCount() {
        return beatCount;
    }

    public int getAlignMode() {
        return alignMode;
    }

    public String getConfigTag() {
        // Null-safe accessors; getConfigBeats reports config.index, the loop limit that beatCount
        // is compared with.
        return config == null ? null : config.getName();
    }

    public int getConfigBeats() {
        return config == null ? 0 : config.index;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    /**
     * 首次触发
     */
    public boolean isFirstTriggered() {
        return triggerStatus == TRIGGERED_STATUS.FIRST_TRIGGERED;
    }

    /**
     * 配置是否有效
     */
    public boolean isConfigReady() {
        return config.isEnabled();
    }

    /**
     * 是否己触发
     */
    public boolean isTriggered() {
        return triggerStatus == TRIGGERED_STATUS.FIRST_TRIGGERED || triggerStatus == TRIGGERED_STATUS.TRIGGERED;
    }

    public int getBeatPosition() {
        return beatPosition;
    }

    /**
     * 更新偏移量
     */
    public void updateSyncOffset(long timestamp, boolean status) {
        if (syncHelper != null) {
            long refTime = timestamp - firstFrameTime;
            syncOffset = syncHelper.computeDelayWithoutBase(refTime, syncOffset, status);
        }
    }

    /**
     * Only stores the mode; setCurrentModeAndRefresh also re-evaluates the last frame.
     */
    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    /**
     * 设置抖动强度
     */
    public void setShakeStrength(float strength) {
        if (shakeTrigger != null) {
            shakeTrigger.setStrength(strength);
        }
    }

    /**
     * 设置颜色调整强度
     */
    public void setColorStrength(float strength) {
        if (colorTrigger != null) {
            colorTrigger.updateValue(strength);
        }
    }

    /**
     * Maps a clamped decibel reading through config.points with FabbyUtil.ʻ to give the strength
     * value.
     */
    private double computeDecibelRatio(int decibel) {
        return FabbyUtil.ʻ(0, decibel, config.points, 1.0);
    }

    public int getBeatIndex() {
        return beatIndex;
    }

    /**
     * Re-running update with the stored frame applies the new volume at once instead of waiting
     * for the next frame; the stored frame's timestamp is reused.
     */
    public void onVolumeChanged(double volume) {
        if (volumeTrigger != null) {
            volumeTrigger.setVolume(volume);
            if (lastFrame != null) {
                update(lastFrame);
            }
        }
    }

    /**
     * 更新素材编号
     */
    public void updateBeatPosition(long timestamp) {
        // The first frame seen seeds firstFrameTime, the base of the sync window.
        if (!timeInitialized) {
            timeInitialized = true;
            firstFrameTime = timestamp;
        }
        // Uses the previous frame's status; while untriggered, elapsed time stays 0, so the loop
        // always starts at position 0 on trigger.
        if (!isTriggered()) {
            frameStartTime = timestamp;
            if (triggerMode == 1 && !triggerReady) {
                lockedStartTime = timestamp;
            }
        }
        long elapsed = timestamp - frameStartTime;
        long adjusted = alignMode == 1 ? timestamp - lockedStartTime : elapsed;
        int size = (int) (adjusted / Math.max(beatDuration, 1));
        beatPosition = size;
        // beatCount rises by at most one per call, so a timestamp jump across several loops counts
        // once.
        if (beatPosition >= beatsPerLoop * (beatCount + 1)) {
            beatCount++;
        }
        beatPosition = beatPosition % Math.max(beatsPerLoop, 1);
        // The helper is told the wrapped position on every frame, triggered or not.
        if (sourceItem != null) {
            PassthroughHelper helper = sourceItem.passthroughHelper;
            if (helper != null) {
                helper.onFrameIndex(beatPosition, sourceItem);
            }
        }
    }

    /**
     * A refresh is only worth running when config.priority is nonzero, because isModeMatched
     * ignores currentMode otherwise.
     */
    public void setCurrentModeAndRefresh(int currentMode) {

        this.currentMode = currentMode;
        if (lastFrame != null && config.priority != 0) {
            update(lastFrame);
        }

    }

    public void setConfigEnabled(boolean enabled) {
        config.setEnabled(enabled);
    }

    public void setLightStrength(float strength) {
        if (lightTrigger != null) {
            lightTrigger.setStrength(strength);
        }
    }

    public void updateConfigValue(String value) {
        config.updateValue(value);
    }

    /**
     * Mode 0 never gates. Mode 2 only updates strength from the FFT and never gates. Other modes
     * clamp the decibel reading, derive strength, and pass only inside the inclusive type range;
     * e.g. 130 dB clamps to 120, which fails a 60–100 range.
     */
    private boolean checkAudioBeat() {
        boolean result = true;
        if (config.mode == 0) {
            return result;
        } else if (config.mode == 2) {
            FftResult fft = AudioDataManager.getInstance().getFFTResult();
            if (fft == null) {
                return true;
            }
            strength = computeBeatStrength(fft, config.type.min, config.type.max);
            return result;
        }
        int size = AudioDataManager.getInstance().getDecibel();
        // Microphone readings are corrected by MicAudioAdjustManager only when config.loop is set
        // and PCM decibels are not in use.
        if (config.loop && !AudioDataManager.getInstance().isUsePcmDecibel()) {
            size = MicAudioAdjustManager.getInstance().adjustDecibel(size);
        }
        if (size < MIN_DECIBEL) {
            size = MIN_DECIBEL;
        } else if (size > MAX_DECIBEL) {
            size = MAX_DECIBEL;
        }
        strength = computeDecibelRatio(size);
        result = isInRange(size, config.type.min, config.type.max);
        return result;
    }

    /**
     * 检查子项触发
     */
    private boolean checkSubTriggers() {
        if (volumeTrigger != null && !volumeTrigger.isDone()) {
            return false;
        }
        if (lightTrigger != null && !lightTrigger.isDone()) {
            return false;
        }
        if (colorTrigger != null && !colorTrigger.isInRange()) {
            return false;
        }
        if (shakeTrigger != null && !shakeTrigger.isDone()) {
            return false;
        }
        return faceTrigger == null || faceTrigger.isDone();
    }

    /**
     * 检查关系模式匹配
     */
    private boolean isModeMatched() {
        boolean result = true;
        if (config.priority == 0) {
            return result;
        }
        return currentMode == config.priority ? result : false;
    }

    /**
     * 单个正则事件
     */
    private boolean evaluateTrigger(DetectResult detectResult) {
        Set<Integer> faceIds = detectResult.faceIds;
        Map<Integer, ExpressionInfo> expressions = detectResult.expressions;
        Map<Integer, Integer> actions = detectResult.counts;
        List<PointF> points = detectResult.points;
        // The hand result is fetched once and shared by every branch below; it is null when the
        // frame has no detector manager.
        HandDetectResult handInfo = detectResult.detector != null
                ? (HandDetectResult) detectResult.detector.getResult(AEDetectorType.HAND.value) : null;
        // Cleared every frame so only a keyword check run on this frame can leave it true.
        triggerReady = false;
        boolean result = true;
        // With keywords and triggerMode 0, the keyword state check alone decides and every
        // detection branch is skipped.
        if (voiceKeywords != null && voiceKeywords.size() > 0 && triggerMode == 0) {
            triggerReady = checkTriggerStateItem(detectResult);
            return triggerReady;
        } else if (config.repeat != 0) {
            if (config.startFrame == PTFaceAttr.PTExpression.ALWAYS.value || VideoMaterialUtil.ˏ(config.startFrame) || VideoMaterialUtil.ˋ(config.startFrame)) {
                result = faceIds.contains(config.startFrame);
            } else if (VideoMaterialUtil.ˎ(config.getIntValue())) {
                result = checkVoiceKeyword(detectResult.detector);
            } else if (detectResult.hasPrimary) {
                result = detectResult.primaryId == config.startFrame;
            } else {
                result = HitTester.hitTest(handInfo, config.startFrame, config.getConfig() != null ? config.getConfig().faceIndex : 0, triggerIndex, config.getConfig() != null ? config.getConfig().faceList : null, detectResult.detector);
            }
            // The hand detector is stopped whenever the latest hand type differs from endFrame,
            // even when the start condition failed.
            if (handInfo == null || handInfo.getType() != config.endFrame) {
                AEDetectors.stop(AEDetectorType.HAND);
            }
            if (result) {
                boolean isFaceTrigger = VideoMaterialUtil.ˏ(config.endFrame);
                boolean isGestureTrigger = VideoMaterialUtil.ˑ(config.getConfig());
                boolean isVoiceTrigger = VideoMaterialUtil.ˎ(config.endFrame);
                boolean isTouchTrigger = VideoMaterialUtil.ٴ(config.endFrame);
                // A frame without an expression map fails every counting kind, touch included.
                if (expressions == null) {
                    return false;
                } else if (isFaceTrigger) {
                    if (expressions == null || !expressions.containsKey(config.endFrame)) {
                        return false;
                    }
                } else if (isVoiceTrigger) {
                    Map<String, Integer> voiceMap = AEDetectors.getDetected(AEDetectorType.VOICE_RECOGNIZE);
                    if (voiceMap.size() == 0) {
                        return false;
                    }
                } else if (!isTouchTrigger && (actions == null || !actions.containsKey(config.endFrame))) {
                    return false;
                }
                int actionCount = 0;
                // Counts come from the first matching source in this order: expression info,
                // HandCounter, voice results for config.label, touch count, then the action map.
                if (isFaceTrigger) {
                    ExpressionInfo expressionInfo = expressions.get(config.endFrame);
                    actionCount = expressionInfo != null ? expressionInfo.count : 0;
                } else if (isGestureTrigger) {
                    actionCount = HandCounter.getCount();
                } else if (isVoiceTrigger) {
                    Map<String, Integer> voiceMap = AEDetectors.getDetected(AEDetectorType.VOICE_RECOGNIZE);
                    actionCount = voiceMap.containsKey(config.label) ? voiceMap.get(config.label) : 0;
                } else if (isTouchTrigger) {
                    actionCount = TouchTriggerManager.getInstance().getTouchCount();
                } else {
                    Integer value = actions.get(config.endFrame);
                    actionCount = value != null ? value : 0;
                }
                // Example: repeat 3 and duration 1 accept counts 1, 4, 7 and reject every other
                // count.
                if (actionCount % config.repeat == config.duration) {
                    if (isGestureTrigger) {
                        result = HitTester.hitTest(handInfo, config.startFrame, config.getConfig() != null ? config.getConfig().faceIndex : 0, triggerIndex, config.getConfig().faceList, detectResult.detector);
                        // With colorValue 1 the counter is marked used on the first accepted
                        // gesture only, guarded by hasLockedAction.
                        if (config.colorValue == 1 && !hasLockedAction) {
                            HandCounter.markUsed();
                            hasLockedAction = true;
                        }
                    } else {
                        // Passes when index is 0 (no limit), when fewer than index loops have run,
                        // or when speed is nonzero.
                        result = config.index == 0 || beatCount < config.index || config.speed != 0;
                    }
                    // Detector control runs only while VideoFilterList.sRenderingEnabled is false.
                    // Once a positive loop limit is reached with speed 0 the event source is
                    // stopped; otherwise it is started or re-armed.
                    if (!VideoFilterList.sRenderingEnabled) {
                        if (beatCount >= config.index && config.speed == 0) {
                            if (config.index > 0) {
                                if (isFaceTrigger) {
                                    if (detectResult.audioSession != null) {
                                        detectResult.audioSession.stop();
                                    }
                                } else if (isGestureTrigger) {
                                    HandCounter.reset();
                                } else if (isVoiceTrigger) {
                                    AEDetectors.stop(AEDetectorType.VOICE_RECOGNIZE);
                                } else if (isTouchTrigger) {
                                    TouchTriggerManager.getInstance().clearAction();
                                } else {
                                    AEDetectors.stop(AEDetectorType.HAND);
                                }
                            }
                        } else if (isFaceTrigger) {
                            if (detectResult.audioSession != null) {
                                detectResult.audioSession.start();
                            }
                        } else if (isGestureTrigger) {
                            HandCounter.reset();
                        } else if (isVoiceTrigger) {
                            AEDetectors.start(AEDetectorType.VOICE_RECOGNIZE);
                        } else if (isTouchTrigger) {
                            TouchTriggerManager.getInstance().lockAction();
                        } else {
                            AEDetectors.start(AEDetectorType.HAND);
                            // The hand detector is started, then stopped again at once if the
                            // current hand type does not match endFrame.
                            if (handInfo == null || handInfo.getType() != config.endFrame) {
                                AEDetectors.stop(AEDetectorType.HAND);
                            }
                        }
                    }
                } else {
                    result = false;
                }
            }
        } else if (!(fromAudio || config.isNumeric())) {
            if (VideoMaterialUtil.ˋ(config.getIntValue())) {
                result = faceIds.contains(config.getIntValue());
            } else if (config.getValue() == null) {
                result = false;
            } else {
                String[] valueArray = config.getValue().split("-");
                if (valueArray.length != 2) {
                    result = false;
                } else {
                    String detectorName = valueArray[0];
                    try {
                        int detectorValue = Integer.parseInt(valueArray[1]);
                        GuestConverter converter = DetectRegistry.getInstance().find(detectorName);
                        if (converter == null) {
                            result = false;
                        } else {
                            int detectorResult = converter.convert(detectResult.detector);
                            // The converted detector value must be one the converter knows and
                            // must equal the configured integer.
                            result = converter.getValueMap().containsValue(detectorResult) && detectorValue == detectorResult;
                        }
                    } catch (NumberFormatException e) {
                        result = false;
                    }
                }
            }
        } else if (config.getIntValue() == PTFaceAttr.PTExpression.ALWAYS.value) {
            result = true;
        } else if (VideoMaterialUtil.ˏ(config.getIntValue())) {
            result = faceIds != null && faceIds.contains(config.getIntValue());
        } else if (VideoMaterialUtil.ˑ(config.getIntValue())) {
            if (!detectResult.hasPrimary) {
                result = HitTester.hitTest(handInfo, config.getIntValue(), config.getConfig() != null ? config.getConfig().faceIndex : 0, triggerIndex, config.getConfig() != null ? config.getConfig().faceList : null, detectResult.detector);
            } else {
                result = detectResult.primaryId == config.getIntValue();
            }
        } else if (VideoMaterialUtil.ˈ(config.getIntValue())) {
            result = false;
            // Passes if any active sticker name matches the config; an empty name list fails.
            for (String name : StickerManager.getInstance().getNames()) {
                result = config.matches2(name);
                if (result) {
                    break;
                }
            }
        } else if (VideoMaterialUtil.ˆ(config.getIntValue())) {
            result = faceIds.contains(config.getIntValue());
        } else if (VideoMaterialUtil.ٴ(config.getIntValue())) {
            if (config.effects != null) {
                PointF position = TouchTriggerManager.getInstance().getCurTouchPosition();
                result = HitTester.containsTouch(config.effects, position);
            } else {
                result = faceIds.contains(config.getIntValue());
            }
        } else if (VideoMaterialUtil.ˉ(config.getIntValue())) {
            result = points != null && !points.isEmpty();
        } else if (VideoMaterialUtil.ˊ(config.getIntValue())) {
            if (points == null || points.isEmpty()) {
                result = false;
            } else {
                if (touchHistory == null) {
                    touchHistory = new ArrayList<>();
                }
                // When full, the oldest point is dropped before the new one is added, so size
                // never exceeds historyLimit; at least two points are needed to measure.
                if (touchHistory.size() == historyLimit) {
                    touchHistory.remove(0);
                }
                touchHistory.add(points.get(config.pointIndex));
                if (touchHistory.size() > 1) {
                    PointF current = points.get(config.pointIndex);
                    PointF previous = touchHistory.get(0);
                    int length = computeDistance(previous, current);
                    int angle = computeAngle(previous, current);
                    result = length >= config.strength && isAngleNear(angle, config.getAngle());
                } else {
                    result = false;
                }
            }
        } else if (VideoMaterialUtil.ˋ(config.getIntValue())) {
            result = faceIds.contains(config.getIntValue());
        } else if (VideoMaterialUtil.ˎ(config.getIntValue())) {
            result = checkVoiceKeyword(detectResult.detector);
        } else if (VideoMaterialUtil.ـ(config.getIntValue())) {
            result = isInTimeWindow(detectResult);
        } else {
            result = false;
        }
        // In triggerMode 1 the keyword state check must also pass on top of the detection result.
        if (voiceKeywords != null && voiceKeywords.size() > 0 && triggerMode == 1) {
            triggerReady = checkTriggerStateItem(detectResult);
            result = result && triggerReady;
        }
        // A frame that is not ready re-arms capture of lockedStartTime for the next ready trigger.
        if (!triggerReady) {
            firstPending = true;
        }
        return result;
    }

    /**
     * Inclusive on both ends.
     */
    private boolean isInRange(double value, double min, double max) {
        return value >= min && value <= max;
    }

    /**
     * Compares on a circle: angle 355 and target 5 give a difference of 350, folded to 10, which
     * is within 15.
     */
    private boolean isAngleNear(double angle, double target) {
        double diff = Math.abs(angle - target) % 360;
        return Math.min(diff, 360 - diff) <= 15;
    }

    /**
     * Without a beat period it never starts. Once latched it keeps returning true until
     * resetBgmWait. A fresh rising edge latches even when the window is closed, but only reports
     * true if the window is open now.
     */
    private boolean shouldStartBeat(boolean currentTriggered) {
        if (!(beatPeriod > 0f)) {
            return false;
        }
        if (beatTriggered) {
            return beatTriggered;
        }
        if (!currentTriggered || wasTriggered) {
            return false;
        }
        beatTriggered = true;
        if (isBeatWindowOpen()) {
            return true;
        }
        return false;
    }

    /**
     * 检查条件配置
     */
    private boolean checkTriggerStateItem(DetectResult detectResult) {
        boolean result = false;
        List<PointF> points = detectResult.points;
        TriggerStateItem stateItem = TriggerStateManager.getInstance().getTriggerStateItem(triggerStateId);
        if (stateItem != null) {
            result = stateItem.matchesKeywords(voiceKeywords);
            if (result) {
                int type = stateItem.getType();
                if (VideoMaterialUtil.ˈ(type)) {
                    for (String name : StickerManager.getInstance().getNames()) {
                        result = config.matches2(name);
                        if (result) {
                            break;
                        }
                    }
                } else if (VideoMaterialUtil.ˊ(type)) {
                    // Shares touchHistory and historyLimit with the swipe branch of
                    // evaluateTrigger, so both add to the same window.
                    if (points == null || points.isEmpty()) {
                        result = false;
                    } else {
                        if (touchHistory == null) {
                            touchHistory = new ArrayList<>();
                        }
                        if (touchHistory.size() == historyLimit) {
                            touchHistory.remove(0);
                        }
                        touchHistory.add(points.get(config.pointIndex));
                        if (touchHistory.size() > 1) {
                            PointF nextPoint = points.get(config.pointIndex);
                            PointF previousPoint = touchHistory.get(0);
                            int length = computeDistance(previousPoint, nextPoint);
                            int angle = computeAngle(previousPoint, nextPoint);
                            if (length < config.strength || !isAngleNear(angle, config.getAngle())) {
                                result = false;
                            } else {
                                result = true;
                            }
                        } else {
                            result = false;
                        }
                    }
                }
                // Only applied when the range is non-empty; it is half-open, so with 0.2 to 0.8 a
                // value of 0.8 fails.
                if (result && bgmRange != null && bgmRange.min < bgmRange.max) {
                    double value = stateItem.getValue();
                    result = value >= bgmRange.min && value < bgmRange.max;
                }
            }
        }
        return result;
    }

    /**
     * 聚合低端事件
     */
    private boolean updateTriggerStatus(DetectResult detectResult) {
        // config.enabled forces the flag true. Short-circuiting means checkAudioBeat, and so
        // strength, is only updated on frames where the earlier checks pass.
        boolean triggered = (evaluateTrigger(detectResult) && checkSubTriggers() && isModeMatched() && checkAudioBeat()) || config.enabled;
        // Inside the sync time window the trigger is forced on regardless of detection.
        if (isInTimeWindow(detectResult)) {
            triggered = true;
        }
        // On a rising edge the item publishes its clock and the current time, which become the
        // phase origin read in the beat-synced path below.
        if (triggered && !wasTriggered && bgmClockTime > 0) {
            TouchTriggerManager.getInstance().setBgmTriggerTime(System.currentTimeMillis());
            TouchTriggerManager.getInstance().setBgmClockTime(bgmClockTime);
        }
        // Beat-synced path, used only when the config int value is 220, config.visible is false
        // and alignMode is 0.
        if (config.getIntValue() == 220 && !config.visible && alignMode == 0) {

            if (TouchTriggerManager.getInstance().getBgmClockTime() > 0) {
                // 每拍时长（秒）= 60 / 节拍数
                beatPeriod = 60f / TouchTriggerManager.getInstance().getBgmClockTime();
            }

            if (beatPeriod > 0f) {
                bgmTriggerTime = TouchTriggerManager.getInstance().getBgmTriggerTime();
                // Example: beatPeriod 0.5 s; 1020 ms after bgmTriggerTime the phase is 20 < 50 and
                // a start is allowed; at 1080 ms the phase is 80 and it waits.
                if (shouldStartBeat(triggered) && isBeatWindowOpen() && System.currentTimeMillis() - lastTriggerStart > FRAME_INTERVAL_MS) {
                    frameStartTime = detectResult.timestamp;
                    triggerStatus = TRIGGERED_STATUS.FIRST_TRIGGERED;
                    triggeredAt = System.currentTimeMillis();
                    this.beatCount = 0;
                    resetBgmWait();
                } else if (config.visible || beatCount >= config.index || !triggerReady) {
                    triggerStatus = TRIGGERED_STATUS.NOT_TRIGGERED;
                } else if (triggerStatus == TRIGGERED_STATUS.FIRST_TRIGGERED && System.currentTimeMillis() - triggeredAt > FRAME_INTERVAL_MS) {
                    triggerStatus = TRIGGERED_STATUS.TRIGGERED;
                }
            } else {
                // 触发后的第一帧标记为 FIRST_TRIGGERED，间隔超过 FRAME_INTERVAL_MS 后变为 TRIGGERED
                if (triggered && !wasTriggered && System.currentTimeMillis() - lastTriggerStart > FRAME_INTERVAL_MS) {
                    frameStartTime = detectResult.timestamp;
                    triggerStatus = TRIGGERED_STATUS.FIRST_TRIGGERED;
                    triggeredAt = System.currentTimeMillis();
                    this.beatCount = 0;
                } else if (config.visible || beatCount >= config.index || !triggerReady) {
                    triggerStatus = TRIGGERED_STATUS.NOT_TRIGGERED;
                } else if (triggerStatus == TRIGGERED_STATUS.FIRST_TRIGGERED && System.currentTimeMillis() - triggeredAt > FRAME_INTERVAL_MS) {
                    triggerStatus = TRIGGERED_STATUS.TRIGGERED;
                }
            }
        } else if (triggered) {
            if (triggerStatus == TRIGGERED_STATUS.NOT_TRIGGERED) {
                this.frameStartTime = detectResult.timestamp;
                triggerStatus = TRIGGERED_STATUS.FIRST_TRIGGERED;
                // In triggerMode 1 the locked origin is captured once, on the first ready trigger
                // after firstPending was re-armed.
                if (firstPending && triggerMode == 1 && triggerReady) {
                    lockedStartTime = this.frameStartTime;
                    firstPending = false;
                }
            } else {
                triggerStatus = TRIGGERED_STATUS.TRIGGERED;
            }
        } else if (config.visible || beatCount >= config.index) {
            triggerStatus = TRIGGERED_STATUS.NOT_TRIGGERED;
        } else if (triggerStatus == TRIGGERED_STATUS.FIRST_TRIGGERED && System.currentTimeMillis() - frameStartTime > FRAME_INTERVAL_MS) {
            triggerStatus = TRIGGERED_STATUS.TRIGGERED;
        }
        // The sync offset sees the final status of this frame, and the loop counter is zeroed
        // whenever the item is not triggered.
        updateSyncOffset(detectResult.timestamp, isTriggered());
        if (!isTriggered()) {
            beatCount = 0;
        }
        boolean result;
        // In beat mode callers see true only on the frame where the flag rises, not while it stays
        // high.
        if (config.getIntValue() == 220 && !config.visible && alignMode == 0) {
            // 节拍模式下只在上升沿返回 true
            result = triggered && !wasTriggered;
        } else {
            result = triggered;
        }
        // Stored last so every check above compares against the previous frame.
        wasTriggered = triggered;
        return result;
    }

    /**
     * Folds atan2 into [0, 360) and truncates it: (0,0) to (0,-1) gives -90 + 360 = 270.
     */
    private int computeAngle(PointF start, PointF end) {
        float degrees = (float) Math.toDegrees(Math.atan2(end.y - start.y, end.x - start.x));
        return (int) (degrees < 0.0F ? degrees + 360.0F : degrees);
    }

    /**
     * Euclidean distance truncated to int, so 2.9 becomes 2.
     */
    private int computeDistance(PointF start, PointF end) {
        return (int) Math.sqrt(Math.pow(end.x - start.x, 2) + Math.pow(end.y - start.y, 2));
    }

    /**
     * A base of 0 yields 0 and a missing or empty spectrum yields MIN_RATIO. The bin range is
     * summed inclusively and capped at size; the (int) cast applies to the ratio alone, so 0.3
     * becomes 0 before scaling. E.g. size 256, bins 512, max 2 gives end 1.
     */
    private double computeBeatStrength(FftResult data, double minRatio, double maxRatio) {
        double baseRatio = getBaseRatio();
        if (baseRatio == 0) {
            return baseRatio;
        }
        if (data == null || data.total == 0) {
            return MIN_RATIO;
        }
        int size = Math.min(data.values.length, data.size);
        int start = (int) minRatio * size / data.bins;
        int end = (int) maxRatio * size / data.bins;
        double sum = 0;
        for (int i = start; i <= end && i < size; i++) {
            sum += data.values[i];
        }
        double temp = baseRatio * (sum / data.total);
        return clampRatio(temp);
    }

    /**
     * Uses the second value of the first point whose first value is 0, or MIN_RATIO when no such
     * point exists.
     */
    private double getBaseRatio() {
        for (int i = 0; i < config.points.size(); i++) {
            if (config.points.get(i).first == 0f) {
                return config.points.get(i).second;
            }
        }
        return MIN_RATIO;
    }

    /**
     * Values below MIN_RATIO are raised by MIN_RATIO rather than set to it, e.g. 0.05 becomes
     * 0.13; values above MAX_RATIO become 0.6.
     */
    private double clampRatio(double value) {
        double result = value;
        if (value < MIN_RATIO) {
            result = value + MIN_RATIO;
        } else if (value > MAX_RATIO) {
            result = MAX_RATIO;
        }
        return result;
    }

    /**
     * Only while triggered and with beatPosition inside the inclusive range [faceAttr, faceId].
     * Every four array values give x, y, width and height, and leftovers are ignored, e.g. 10
     * values give 2 points. Otherwise returns null.
     */
    public ArrayList<KeyPoint> buildBeatPoints() {
        if (isTriggered() && config != null && config.scaleArray != null && config.scaleArray.length > 0) {
            if (beatPosition >= config.faceAttr && beatPosition <= config.faceId) {
                // 每 4 个值组成一个关键点
                double beatAnimMs = (double) config.scaleArray.length / 4;
                int loopCount = (int) (beatAnimMs);
                ArrayList<KeyPoint> pool = new ArrayList<>();
                for (int i = 0; i < loopCount; i++) {
                    KeyPoint keyPoint = new KeyPoint();
                    keyPoint.x = config.scaleArray[i * 4];
                    keyPoint.y = config.scaleArray[i * 4 + 1];
                    keyPoint.width = config.scaleArray[i * 4 + 2];
                    keyPoint.height = config.scaleArray[i * 4 + 3];
                    pool.add(keyPoint);
                }
                return pool;
            }
        }
        if (isTriggered() && config != null && config.scaleArray != null) {
            int pointCount = config.scaleArray.length;
        }
        return null;
    }

    /**
     * The next updateBeatPosition compares against beatsPerLoop*(count+1), and any untriggered
     * frame zeroes it again.
     */
    public void setBeatCount(int count) {
        beatCount = count;
    }

    public void setFaceStrength(float strength) {
        if (faceTrigger != null) {
            faceTrigger.setStrength(strength);
        }
    }

    public boolean isTriggerReady() {
        return triggerReady;
    }

    /**
     * Passes when the voice result list holds config.text, and then consumes that result through
     * AEDetectors so it is reported once.
     */
    private boolean checkVoiceKeyword(DetectorManager detectorManager) {
        if (detectorManager == null) {
            return false;
        }
        List<?> results = (List<?>) detectorManager.getResultList(AEDetectorType.VOICE_RECOGNIZE.value);
        if (results != null && results.contains(config.text)) {
            AEDetectors.consumeResult(AEDetectorType.VOICE_RECOGNIZE + config.text);
            return true;
        }
        return false;
    }

    /**
     * 检查beat是否在窗口内
     */
    private boolean isBeatWindowOpen() {
        if (!(beatPeriod > 0f)) return false;
        float phase = (System.currentTimeMillis() - bgmTriggerTime) % (beatPeriod * 1000.0F);
        return phase < BEAT_WINDOW_MS;
    }

    /**
     * 重置beat运行状态
     */
    private void resetBgmWait() {
        beatTriggered = false;
        lastTriggerStart = System.currentTimeMillis();
    }

    public long getFrameStartTime() {
        return frameStartTime;
    }

    /**
     * Also seeds firstFrameTime if no frame has been seen yet; an untriggered updateBeatPosition
     * will move frameStartTime to the frame timestamp again.
     */
    public void setFrameStartTime(long frameStartTime) {
        this.frameStartTime = frameStartTime;
        Log.i("TriggerCtrlItem", " setFrameStartTime frameStartTime = " + this.frameStartTime);
        if (!timeInitialized) {
            timeInitialized = true;
            firstFrameTime = frameStartTime;
        }
    }

    public long getLockedStartTime() {
        return lockedStartTime;
    }

    /**
     * Last strength computed by checkAudioBeat, 1.0 until audio gating first runs.
     */
    public double getStrength() {
        return strength;
    }
}
