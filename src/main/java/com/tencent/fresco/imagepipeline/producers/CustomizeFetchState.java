/*
 * Holds per-fetch options on top of FetchState: priority, progress and intermediate-result
 * switches, a byte range, cancellation, image-format switches, error-header checking and
 * continue-last. Each member is a plain field with a getter and a setter, so nothing here enforces
 * a rule between them.
 */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.image.EncodedImage;

public class CustomizeFetchState extends FetchState {
    public boolean mCancelled;
    public Priority mPriority;
    /**
     * Stays at -1 until setRange is called.
     */
    public int mRange = -1;
    public boolean mShouIntermediate;
    public boolean mShowProcess;
    /**
     * Defaults are WebP on, SharpP off and error-header checking on; continue-last, cancellation,
     * progress and intermediate flags start false, and priority starts null.
     */
    public boolean isEnableWebp = true;
    public boolean isEnableSharpP = false;
    public boolean isCheckErrorHead = true;
    public boolean isContinueLastEnable;

    public CustomizeFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        super(consumer, producerContext);
    }

    public Priority getPriority() {
        return this.mPriority;
    }

    public boolean isShowProcess() {
        return this.mShowProcess;
    }

    public boolean isShouIntermediate() {
        return this.mShouIntermediate;
    }

    public int getRange() {
        return this.mRange;
    }

    public boolean isCancelled() {
        return this.mCancelled;
    }

    public boolean isEnableWebp() {
        return this.isEnableWebp;
    }

    public boolean isEnableSharpP() {
        return this.isEnableSharpP;
    }

    public boolean isCheckErrorHead() {
        return this.isCheckErrorHead;
    }

    public boolean isContinueLastEnable() {
        return this.isContinueLastEnable;
    }

    public void setPriority(Priority priority) {
        this.mPriority = priority;
    }

    public void setShowProcess(boolean showProcess) {
        this.mShowProcess = showProcess;
    }

    public void setShouIntermediate(boolean shouIntermediate) {
        this.mShouIntermediate = shouIntermediate;
    }

    public void setRange(int range) {
        this.mRange = range;
    }

    public void setCancelled(boolean cancelled) {
        this.mCancelled = cancelled;
    }

    public void setEnableWebp(boolean enableWebp) {
        this.isEnableWebp = enableWebp;
    }

    public void setEnableSharpP(boolean enableSharpP) {
        this.isEnableSharpP = enableSharpP;
    }

    public void setCheckErrorHead(boolean checkErrorHead) {
        this.isCheckErrorHead = checkErrorHead;
    }

    public void setContinueLastEnable(boolean continueLastEnable) {
        this.isContinueLastEnable = continueLastEnable;
    }
}
