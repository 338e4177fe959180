/*
 * Draws a horizontal progress bar over a wrapped base label, which receives the text, bitmap,
 * padding, margin, animation and enabled state. The bar is laid out as three strips: a fixed left
 * part of progressStart pixels, a middle part whose width grows with progress, and a right part.
 * These strips map to the u ranges 0 to startRatio, startRatio to endRatio and endRatio to 1 of
 * the holder's texture. setRegion must come before setProgressRange, and isDirty reports and then
 * clears the region and progress flags.
 */
package app.recognize.region;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.animation.Animation;

public class ProgressLayer extends CornerBase {
    public float startRatio;
    public float endRatio;
    public float availableWidth;
    public boolean progressDirty = false;
    public CornerLabel baseLayer;
    public CommentVoteGuard textureHolder = new CommentVoteGuard();
    public long progress = 0;
    public int maxProgress = 1;
    public int progressStart;
    public int progressEnd;
    public String currentText = "";
    public boolean regionSet = false;
    public OnFinishListener listener;

    public ProgressLayer(AutoPlayBase autoPlayBase, String name) {
        super(autoPlayBase, name);
        setStride(8);
        baseLayer = new CornerLabel(autoPlayBase, name);

        clearFlags();
    }

    private boolean needsUpdate() {
        return regionSet || progressDirty || baseLayer.isDirty();
    }

    /**
     * Turns the scaled pixel range into u coordinates: with bounds 200 wide and progressStart 20,
     * startRatio is 0.1.
     */
    private void updateRatios() {
        float ratio = bounds.width();
        startRatio = progressStart / ratio;
        endRatio = progressEnd / ratio;
    }

    private void clearFlags() {
        regionSet = false;
        progressDirty = false;
    }

    private void layoutBounds() {
        // Takes this layer's offset from the base layer's bounds and applies it to the base
        // layer's draw rectangle, so the bar moves with the base layer. The base layer's texture
        // rectangle is copied as well.
        float dl = bounds.left - baseLayer.bounds.left;
        float dt = bounds.top - baseLayer.bounds.top;
        RectF rect = baseLayer.getDrawRect();
        region.left = rect.left + dl;
        region.top = rect.top + dt;
        region.right = region.left + bounds.width();
        region.bottom = region.top + bounds.height();
        uvRect.set(baseLayer.uvRect.getLeft(), baseLayer.uvRect.getTop(), baseLayer.uvRect.getRight(), baseLayer.uvRect.getBottom());
    }

    public void setText(String text) {
        baseLayer.setText(text);
    }

    public void setPadding(RectF padding) {
        baseLayer.setPadding(padding);
    }

    public void setMargin(RectF margin) {
        baseLayer.setMargin(margin);
    }

    /**
     * Does nothing when the region is unchanged. Otherwise it sets regionSet, which
     * setProgressRange requires and the next isDirty clears.
     */
    public void setRegion(RectF region) {
        if (!bounds.equals(region)) {
            bounds.set(region);
            onBoundsChanged();
            this.region.set(region);
            //执行更新
            onRegionChanged();
            regionSet = true;
        }
    }

    /**
     * Returns the base layer's bounds, not the bounds stored by setRegion.
     */
    public RectF getBounds() {
        return baseLayer.bounds;
    }

    @Override
    public Animation getAnimation() {
        return baseLayer.getAnimation();
    }

    public RectF getRegion() {
        return baseLayer.region;
    }

    @Override
    public RectF getDrawRect() {
        return baseLayer.getDrawRect();
    }

    @Override
    public void reset() {
        resetProgress();
        super.reset();
        textureHolder.reset();
        currentText = "";
        baseLayer.reset();
    }

    @Override
    public void updateTexCoords() {
        textureId = textureHolder.getTextureId();
        buildCorners();
        autoPlay.getScreenRect();
        layoutBounds();

        // The right part is the region width minus progressEnd, and computeWidth scales the middle
        // width with progress.
        float progressRight = region.width() - progressEnd;
        float mask = computeWidth(progressStart, progressRight);

        // Corners come in top/bottom pairs at four x positions: the region's left edge, the end of
        // the left part, the end of the middle part and the end of the right part.
        corners[0].set(region.left, region.top);
        corners[1].set(region.left, region.bottom);
        corners[2].set(region.left + progressStart, region.top);
        corners[3].set(region.left + progressStart, region.bottom);
        float w = region.left + progressStart + mask;
        corners[4].set(w, region.top);
        corners[5].set(w, region.bottom);
        corners[6].set(w + progressRight, region.top);
        corners[7].set(w + progressRight, region.bottom);

        texCoordBuffer.position(0);
        setPadding(textureRegion);
        // The u values follow the corner pairs as 0, startRatio, endRatio and 1, with v 0 at the
        // top and 1 at the bottom of each pair.
        texCoordBuffer.put(0);
        texCoordBuffer.put(0);
        texCoordBuffer.put(0);
        texCoordBuffer.put(1);
        texCoordBuffer.put(startRatio);
        texCoordBuffer.put(0);
        texCoordBuffer.put(startRatio);
        texCoordBuffer.put(1);
        texCoordBuffer.put(endRatio);
        texCoordBuffer.put(0);
        texCoordBuffer.put(endRatio);
        texCoordBuffer.put(1);
        texCoordBuffer.put(1);
        texCoordBuffer.put(0);
        texCoordBuffer.put(1);
        texCoordBuffer.put(1);

        uploadBuffer();
        texCoordBuffer.position(0);
        vertexCount = 8;
        index = 0;
    }

    public CommentVoteGuard getTextureHolder() {
        return textureHolder;
    }

    @Override
    public boolean isDirty() {
        // When the parent reports dirty, the flags are left set and are seen on a later call;
        // otherwise they are read and cleared here.
        boolean parent = super.isDirty();
        if (!parent) {
            parent = needsUpdate();
            clearFlags();
        }
        return parent;
    }

    public void setBitmap(Bitmap bitmap) {
        baseLayer.setBitmap(bitmap);
    }

    public void setTextIfChanged(String text) {
        if (!currentText.equals(text)) {
            this.textureHolder.setName(text);
            currentText = text;
        }
    }

    @Override
    public void draw() {
        if (enabled) {
            baseLayer.draw();
            if (progress > 0) advance();
        }
    }

    public void setProgress(long progress) {
        // Progress is stored only while it is below the maximum, and is clamped to it. With
        // maxProgress 100 and progress 90, setProgress(120) stores 100 and marks the bar dirty;
        // the next call, not this one, calls the finish listener.
        if (this.progress < maxProgress) {
            this.progress = progress;
            if (this.progress > maxProgress) this.progress = maxProgress;
            progressDirty = true;
        } else if (this.progress >= maxProgress) {
            if (listener != null) listener.onFinish();
        }
    }

    public void setMaskBitmap(Bitmap bitmap) {
        textureHolder.setBitmap(bitmap);
    }

    public void setProgressRange(int start, int end) {
        if (!regionSet)
            throw new RuntimeException("Must called after setProgressRegion");
        // Start and end are given unscaled, then multiplied by the scale from autoPlay and
        // truncated to whole pixels.
        this.progressStart = (int) (start * autoPlay.getScale());
        this.progressEnd = (int) (end * autoPlay.getScale());
        updateRatios();
    }

    public void setMaxProgress(int max) {
        this.maxProgress = max;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    //忽略不可用宽度
    private float computeWidth(float start, float end) {
        // The available width is the screen width less the region's left offset on both sides. The
        // middle part gets the share left after both end parts, in proportion to progress: screen
        // 1080, left 40, start 20 and right 30 at progress 50 of 100 give (1000 - 20 - 30) * 50 /
        // 100 = 475.
        availableWidth = autoPlay.getScreenRect().width() - region.left * 2;
        return (availableWidth - start - end) * progress / maxProgress;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    @Override
    public void resetProgress() {
        super.resetProgress();
        progress = 0;
        baseLayer.resetProgress();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        baseLayer.setEnabled(this.enabled);
    }

    @Override
    public void setAnimation(Animation animation) {
        baseLayer.setAnimation(animation);
    }

    @Override
    public void start() {
        baseLayer.start();
    }
}
