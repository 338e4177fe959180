/*
 * Hand-driven trigger item that also caches render state while triggered: a filtered copy of the
 * first frame it renders, a filtered copy of a FaceData2 holder, and a PTFaceAttr built from a
 * source attribute. update clears this cache once the base logic reports NOT_TRIGGERED, and reset
 * clears it after the base reset, so the next input rebuilds it. detectHands reads the hand count
 * and expression set from a DetectorManager. freezeFrame and unfreezeFrame add or remove the
 * frozen-frame expression on the cached attribute.
 */
package app.timing.core.effects;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.aekit.plugin.core.AEDetectorType;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.trigger.TRIGGERED_STATUS;

import app.engine.detect.DetectorExpressions;
import core.detector.DetectorManager;
import app.detector.HandDetectResult;
import app.engine.frame.EffectFactory;
import app.detect.DetectResult;
import app.effect.FaceData2;
import app.sticker.model.MaterialItem;
import app.timing.core.TriggerCtrlItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HandEffect extends TriggerCtrlItem {
    public Map<Integer, Integer> getIdMap() { return this.idMap; }
    public HandEffect(MaterialItem item) {
        super(item);
        // -1 means no hand count has been read yet; clear restores this value.
        this.handCount = -1;
        this.idMap = new HashMap<>();
        if(item.loopCount > 0) {
            // syncWindow is multiplied by loopCount, e.g. a loopCount of 3 triples it; a zero or
            // negative loopCount leaves the inherited value.
            this.syncWindow *= ((long)item.loopCount);
        }
    }
    /**
     * Each cached frame receives the same three Frame calls before its reference is dropped. The
     * holder's frame is detached before the holder itself is dropped. idMap is emptied rather than
     * replaced.
     */
    @Override public void clear() {
        if(this.frameBuffer != null) {
            this.frameBuffer.ʻ(true);
            this.frameBuffer.ˊ();
            this.frameBuffer.ʻ();
            this.frameBuffer = null;
        }

        if(this.faceAttr != null) {
            this.faceAttr.ʻ(((byte[])null));
            this.faceAttr = null;
        }

        if(this.holder != null) {
            Frame buffer = this.holder.getFrame();
            if(buffer != null) {
                buffer.ʻ(true);
                buffer.ˊ();
                buffer.ʻ();
                this.holder.setFrame((Frame) null);
            }
            this.holder = null;
        }

        if(this.idMap != null) {
            this.idMap.clear();
        }

        this.handCount = -1;
    }
    @Override public void reset() {
        super.reset();
        this.clear();
    }
    public Frame processFrame(Frame frame, BaseFilter filter) {
        return this.renderInto(frame, frame, filter);
    }
    /**
     * The count changes only when the manager holds a hand result; otherwise the last value, or
     * -1, is returned.
     */
    public int detectHands(DetectorManager manager) {
        if(manager != null) {
            HandDetectResult detect = (HandDetectResult)manager.getDetectResult(AEDetectorType.HAND.value);
            if(detect != null) {
                this.setExpressionSet(DetectorExpressions.getExpressions(AEDetectorType.HAND));
                this.handCount = detect.getHandCount();
            }
        }

        return this.handCount;
    }
    public void setFaceTimestamp(long timestamp) {
        this.faceAttr.ʻ(timestamp);
    }
    public Set<Integer> getExpressionSet() {
        return this.expressionSet;
    }
    /**
     * Does nothing until copyFaceAttr has created the cached attribute, or while its expression
     * set is null.
     */
    public void freezeFrame() {
        if(this.faceAttr != null) {
            Set<Integer> expressions = this.faceAttr.ʻˆ();
            if(expressions != null) {
                expressions.add(PTFaceAttr.PTExpression.ALL_VIEWER_ITEM_FRAME_FROZEN.value);
            }
        }
    }
    public PTFaceAttr getFaceAttr() { return faceAttr; }
    public Frame getFrameBuffer() { return frameBuffer; }
    public Frame getHolderFrame() { return this.holder != null ? this.holder.getFrame() : null; }
    public FaceData2 getHolder() { return this.holder; }
    public void unfreezeFrame() {
        if(this.faceAttr != null) {
            Set<Integer> expressions = this.faceAttr.ʻˆ();
            if(expressions != null) {
                expressions.remove(PTFaceAttr.PTExpression.ALL_VIEWER_ITEM_FRAME_FROZEN.value);
            }
        }
    }
    public int getHandCount() { return this.handCount; }
    /**
     * The first call with a source and a filter renders the source through the filter into a new
     * frame from EffectFactory, then renders that buffer into target. Later calls ignore source
     * and redraw the cached buffer, so the output stays the first captured frame until clear runs.
     * With no buffer, a null filter returns source and leaves target untouched; a null source
     * returns target unchanged.
     */
    public Frame renderInto(Frame source, Frame target, BaseFilter filter) {
        if(source != null && this.frameBuffer == null) {
            if (filter == null) {
                return source;
            }

            this.frameBuffer = EffectFactory.getInstance().obtainFrame(source.ˏ, source.ˑ);
            filter.RenderProcess(source.ˈ(), source.ˏ, source.ˑ, -1, 0.0, this.frameBuffer);
            this.frameBuffer.ʻ(false);
            filter.RenderProcess(this.frameBuffer.ˈ(), this.frameBuffer.ˏ, this.frameBuffer.ˑ, target.ˏ, target.ˑ, -1, 0.0, target);
        } else if(this.frameBuffer != null) {
            filter.RenderProcess(this.frameBuffer.ˈ(), this.frameBuffer.ˏ, this.frameBuffer.ˑ, target.ˏ, target.ˑ, -1, 0.0, target);
        }

        return target;
    }
    /**
     * Clearing whenever the item is not triggered means the next triggered frame captures fresh
     * frames and attributes.
     */
    @Override public void update(DetectResult detectResult) {
        super.update(detectResult);
        if(this.triggerStatus == TRIGGERED_STATUS.NOT_TRIGGERED) {
            this.clear();
        }
    }
    /**
     * Existing entries are dropped first, and only non-null values are copied; value itself must
     * not be null.
     */
    public void setIdMap(Map<Integer, Integer> value) {
        if(this.idMap != null) {
            this.idMap.clear();
        }

        for (Integer key : value.keySet()) {
            int id = key;
            Integer mapped = value.get(id);
            if(mapped != null) {
                this.idMap.put(id, mapped);
            }
        }
    }
    /**
     * The holder is built once from the first non-null source, and later calls return it
     * unchanged; if that source has no frame or the filter is null, the holder keeps no frame.
     */
    public FaceData2 processHolder(FaceData2 source, BaseFilter filter) {
        if(source != null && this.holder == null) {
            this.holder = new FaceData2();
            Frame sourceFrame = source.getFrame();
            if(sourceFrame != null && filter != null) {
                Frame targetFrame = EffectFactory.getInstance().obtainFrame(sourceFrame.ˏ, sourceFrame.ˑ);
                filter.RenderProcess(sourceFrame.ˈ(), sourceFrame.ˏ, sourceFrame.ˑ, -1, 0.0, targetFrame);
                this.holder.setFrame(targetFrame);
                targetFrame.ʻ(false);
            }
        }

        return this.holder;
    }
    /**
     * The first call builds a new PTFaceAttr from the source's fields, copying the source's ˉ()
     * array into a new byte array; later calls only pass the source's ʻʾ() value into the cached
     * attribute.
     */
    public PTFaceAttr copyFaceAttr(PTFaceAttr source) {
        if(source != null) {
            if(this.faceAttr == null) {
                byte[] data = new byte[source.ˉ().length];
                System.arraycopy(source.ˉ(), 0, data, 0, data.length);
                PTFaceAttr.a builder = new PTFaceAttr.a().ˉ(source.ʽ()).ʼ(source.ᴵ()).ʻ(source.ʻʾ()).ʿ(source.ʼ())
                    .ʻ(source.ʻˆ()).ʼ(source.ˏ()).ʿ(source.יי())
                    .ˊ(source.ˆˆ()).ʻ(data).ʻ(source.ʿ()).ˈ(source.ʿʿ())
                    .ˋ(source.ˉˉ()).ʻ(source.ʾʾ()).ˏ(source.ˏˏ())
                    .ʾ(source.ᵔᵔ()).ʻ(source.ʻʻ()).ʽ(source.ᐧ())
                    .ʻ(source.ـ()).ˆ(source.ʼʼ());
                this.faceAttr = new PTFaceAttr(builder);
            }
            else {
                this.faceAttr.ʻ(source.ʻʾ());
            }
        }
        return this.faceAttr;
    }
    public void setExpressionSet(Set<Integer> expressions) {
        this.expressionSet = expressions;
    }

    public PTFaceAttr faceAttr;
    public Set<Integer> expressionSet;
    public int handCount;
    public Map<Integer, Integer> idMap;
    public Frame frameBuffer;
    public FaceData2 holder;
}
