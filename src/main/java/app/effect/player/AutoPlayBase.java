/*
 * Drives one animated sticker item for each detection update. update takes a DetectResult,
 * refreshes the active flag and frame position from the TriggerCtrlItem time source, and starts or
 * stops the item's sound player. It then passes landmark points to the subclass through the
 * abstract point methods and loads the chosen frame into a single GL texture. Video sources decode
 * through a TextureRenderer; other sources come from the MaterialCacheManager bitmap cache or a
 * PNG file. createTextures must run before frames can load, and deleteTextures and seekTo both
 * lock this object around use of the video reader.
 */
package app.effect.player;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.tencent.ttpic.baseutils.audio.PlayerUtil;
import com.tencent.ttpic.baseutils.bitmap.BitmapUtils;
import com.tencent.ttpic.openapi.config.MediaConfig;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.common.AppContext;
import app.common.gl.TextureUtils;
import app.color.GenderAgeFilter;
import app.detect.DetectResult;
import app.material.cache.MaterialCacheManager;
import app.face.detect.BeautyConfig;
import app.sticker.model.KeyPoint;
import app.sticker.model.MaterialItem;
import app.effect.pipeline.TextureRenderer;
import app.timing.core.TriggerCtrlItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AutoPlayBase {
    public String basePath;
    public PlayerUtil.Player player;
    public TextureRenderer videoReader;

    /**
     * Single GL texture id; 0 means not yet generated or already deleted, and loadFrame then loads
     * nothing for non-video sources.
     */
    public int[] textureIds = new int[1];
    /**
     * When true, a cache miss decodes the PNG from disk even while an earlier frame is already
     * shown.
     */
    public boolean allowDecode = false;
    public int width;
    public int height;
    public double scale;
    public boolean frameReady;
    /**
     * Starts at -1 so the first updateFrame(0) is not skipped as unchanged.
     */
    public int currentFrame = -1;
    public boolean active = false;
    public boolean paused;
    public ArrayList<KeyPoint> keyPoints;

    public Geometry renderState = new Geometry();

    public List<PointF> lastPoints = null;
    public boolean hasPoints = false;
    public boolean keepPoints = false;
    /**
     * Milliseconds for which lastPoints are reused after detection stops returning landmarks.
     */
    public long pointHoldTime = 2000;
    public long pointTime = System.currentTimeMillis();

    public TriggerCtrlItem timeSource;

    public MaterialItem item;

    /**
     * item must be non-null, since item.id is read before createPlayer runs.
     */
    public AutoPlayBase(MaterialItem item, String absPath) {
        this.item = item;
        this.basePath = absPath;
        this.renderState.itemId = item.id;
        createPlayer();
    }

    /**
     * Returns textureIds[0] whether or not loading worked, so callers rely on frameReady. Video
     * sources seek and decode through videoReader. PAG items whose cache is not ready have the
     * cache fill the texture. Every other item uploads a bitmap.
     */
    private int loadFrame(int index) {

        Bitmap bitmap;
        if (item.itemSourceType != VideoMaterialUtil.ITEM_SOURCE_TYPE.IMAGE && item.itemSourceType != VideoMaterialUtil.ITEM_SOURCE_TYPE.PAG
                && videoReader != null) {
            videoReader.seekTo(index);
            videoReader.decodeFrame();
            frameReady = true;
            currentFrame = index;
        } else if (textureIds[0] != 0) {
            if (item.itemSourceType == VideoMaterialUtil.ITEM_SOURCE_TYPE.PAG && !MaterialCacheManager.getInstance().isPagReady(item.id)) {
                // frameReady is set only when getFrameValue returns >= 0, but currentFrame still
                // advances, so a failed index is not retried until the index changes.
                if (MaterialCacheManager.getInstance().getFrameValue(item.id, index, textureIds[0]) >= 0) {
                    frameReady = true;
                }
                currentFrame = index;
            } else {
                boolean recycle = false;
                bitmap = MaterialCacheManager.getInstance().getBitmapAt(item.id, index);
                if (bitmap == null) {
                    // On a cache miss, decode only under low memory, before any frame is ready, or
                    // when allowDecode is set; otherwise the old texture stays. For example, index
                    // 3 reads basePath/dirName/id_3.png.
                    if (MaterialCacheManager.getInstance().isLowMemory() || !frameReady || allowDecode) {
                        String img = basePath + File.separator + item.dirName + File.separator + item.id + "_" + index + ".png";
                        bitmap = BitmapUtils.decodeSampleBitmap(AppContext.getContext(), img, MediaConfig.ʻ, MediaConfig.ʼ);
                        recycle = true;
                    }
                }
                if (BitmapUtils.isLegal(bitmap)) {
                    TextureUtils.loadTexture(textureIds[0], bitmap);
                    // A bitmap decoded here is recycled right after upload and never cached; a
                    // bitmap taken from the cache is handed back with putBitmap.
                    if (recycle) {
                        bitmap.recycle();
                    } else {
                        MaterialCacheManager.getInstance().putBitmap(item.id, bitmap);
                    }
                    frameReady = true;
                    currentFrame = index;
                }
            }
        }
        return textureIds[0];
    }

    private void createPlayer() {
        if (player != null) {
            return;
        }
        if (item != null && !TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(item.id) && !TextUtils
                .isEmpty(item.fileName)) {
            String path = basePath + File.separator + item.id + File.separator + item.fileName;
            if (path.startsWith("assets://")) {
                player = PlayerUtil.createPlayerFromAssets(AppContext.getContext(), path.replace("assets://", ""), false);
            } else {
                player = PlayerUtil.createPlayerFromUri(AppContext.getContext(), path, false);
            }
        }
    }

    // true when every range the item defines (absent ones count as met) is satisfied
    private boolean isAllInRange() {
        TriggerRange triggerRange = item.triggerRange;
        if (triggerRange == null || triggerRange.isInRange()) {
            ParamRange paramRange = item.paramRange;
            if (paramRange == null || paramRange.isInRange()) {
                FloatRange floatRange = item.floatRange;
                if (floatRange == null || floatRange.isInRange()) {
                    LevelRange levelRange = item.levelRange;
                    if (levelRange == null || levelRange.isInRange()) {
                        StateRange stateRange = item.stateRange;
                        if (stateRange == null || stateRange.isInRange()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * pointData is a flat run of four floats per point (x1, y1, x2, y2). For example, length 10
     * gives count 2 and the last two values are dropped. Points are added only while active and
     * while currentFrame lies within startFrame..endFrame inclusive.
     */
    private void addKeyPoints(int currentFrame) {
        if (!active || item == null || item.pointData == null) {
            return;
        }
        if (item.pointData.length == 0 || currentFrame < item.startFrame || currentFrame > item.endFrame) {
            return;
        }
        int count = item.pointData.length / 4;
        ArrayList<KeyPoint> objectKeyPoints = new ArrayList();
        for (int i = 0; i < count; ++i) {
            KeyPoint keyPoint = new KeyPoint();
            keyPoint.x1 = item.pointData[i * 4];
            keyPoint.y1 = item.pointData[i * 4 + 1];
            keyPoint.x2 = item.pointData[i * 4 + 2];
            keyPoint.y2 = item.pointData[i * 4 + 3];
            objectKeyPoints.add(keyPoint);
        }
        // Nothing is collected unless a list was supplied through setKeyPoints.
        if (keyPoints != null) {
            keyPoints.addAll(objectKeyPoints);
        }
    }

    /**
     * An inactive item destroys its player, so createPlayer builds a new one on the next trigger.
     */
    private void controlPlayback(boolean isFirstTriggered) {
        if (!active) {
            releasePlayer();
            return;
        }
        // When BeautyConfig.isEnabled() or paused is true, the player is stopped instead of
        // started.
        if (!(BeautyConfig.isEnabled() || paused)) {
            createPlayer();
            // Items with playCount > 0 start only on the first-trigger update, passing true;
            // others call startPlayer on every active update with the first-trigger flag.
            if (item.playCount > 0) {
                if (isFirstTriggered) {
                    PlayerUtil.startPlayer(player, true);
                }
            } else {
                PlayerUtil.startPlayer(player, isFirstTriggered);
            }
        } else {
            PlayerUtil.stopPlayer(player);
        }
    }

    /**
     * When detection returns landmarks, they are stored along with the time. When it returns none
     * within pointHoldTime, the stored ones are written back into the result. For example, with a
     * 2000 ms hold, landmarks lost 1500 ms ago are reused and those lost 2500 ms ago are not.
     */
    private void updatePoints(DetectResult detectResult) {
        if (detectResult.landmarks != null && !detectResult.landmarks.isEmpty()) {
            hasPoints = true;
            keepPoints = true;
            pointTime = System.currentTimeMillis();
            lastPoints = detectResult.landmarks;
        } else {
            hasPoints = false;
            if (keepPoints) {
                if (System.currentTimeMillis() - pointTime < pointHoldTime) {
                    detectResult.landmarks = lastPoints;
                }
            } else {
                keepPoints = false;
            }
        }
    }

    /**
     * Non-DetectResult input is ignored. Without a timeSource, frame 0 is used and active keeps
     * its previous value.
     */
    public void update(Object detectResult) {
        if (detectResult instanceof DetectResult) {
            int currentFrame = 0;
            DetectResult result = (DetectResult) detectResult;
            if (VideoMaterialUtil.ˆ(item)) {
                updatePoints(result);
            }
            if (timeSource != null) {
                currentFrame = timeSource.getBeatPosition();
                // active is refreshed first, so controlPlayback starts the sound on the update
                // that first triggers it.
                active = timeSource.isTriggered();
                controlPlayback(timeSource.isFirstTriggered());
            }
            addKeyPoints(currentFrame);
            // An inactive item blanks its render state, resets its cache entry and loads frame 0,
            // so a frame is ready when it is triggered again.
            if (!isActive()) {
                resetRenderState();
                MaterialCacheManager.getInstance().resetItem(item.id);
                updateFrame(0);
            } else {
                if (VideoMaterialUtil.ˋ(item)) {
                    setPointsWeighted(result.faceLandmarks, result.faceWeights);
                } else if (VideoMaterialUtil.ˆ(item)) {
                    if (VideoMaterialUtil.ʿ(item)) {
                        applyPointsIndexed(result.landmarks, 4);
                    } else if (VideoMaterialUtil.ʾ(item)) {
                        applyPointsIndexed(result.landmarks, 2);
                    } else {
                        setPoints(result.landmarks);
                    }
                    // Held points were applied to this item but are removed from the result, so
                    // the object passed in leaves here without them.
                    if (!hasPoints) {
                        result.landmarks = null;
                    }
                } else if (VideoMaterialUtil.ˏ(item)) {
                    setPointsIndexed(result.outlinePoints, 0);
                }
                updateFrame(currentFrame);
            }
        }
    }

    /**
     * Moving backward resets videoReader before loading; for example, going from frame 10 to frame
     * 2 resets and then seeks to 2. renderState.textureId receives the id even when loading
     * failed.
     */
    public void updateFrame(int newFrame) {
        if (newFrame == currentFrame) {
            return;
        }
        if (currentFrame > newFrame && videoReader != null) {
            videoReader.reset();
        }
        int newTextureId = loadFrame(newFrame);
        renderState.textureId = newTextureId;
    }

    public void resetRenderState() {
        renderState.blankTexture = TextureUtils.BLANK;
    }

    public void release() {
        deleteTextures();
        PlayerUtil.destroyPlayer(player);
    }

    public void releasePlayer() {
        PlayerUtil.destroyPlayer(player);
        player = null;
    }

    public void onDrawable(BitmapDrawable drawable) {
    }

    /**
     * Appends the item's hashCode to its id; for example, id "abc" with hash 42 gives "abc42".
     */
    public String getCacheKey() {
        if (item != null) {
            return item.id + item.hashCode();
        } else {
            return null;
        }
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public Geometry getRenderState() {
        return renderState;
    }

    public int getTextureId() {
        return textureIds[0];
    }

    /**
     * A loaded frame counts as ready only while the item is active.
     */
    public boolean isFrameReady() {
        return active && frameReady;
    }

    public boolean isActive() {
        return active;
    }

    public void reset() {
        active = false;
        hasPoints = false;
        keepPoints = false;
        lastPoints = null;
    }

    /**
     * True when faceCount lies outside 2..12 inclusive; for example, 1 or 13.
     */
    public boolean isOutOfRange() {
        return item.faceCount < 2 || item.faceCount > 12;
    }

    /**
     * GL deletion runs outside the lock; the ids are zeroed and the reader is released under the
     * lock that seekTo also holds.
     */
    public void deleteTextures() {
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        synchronized (this) {
            for (int i = 0; i < textureIds.length; i++) {
                textureIds[i] = 0;
            }
            if (videoReader != null) {
                videoReader.release();
                videoReader = null;
            }
        }
    }

    public void setSize(int width, int height, double scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    /**
     * The frame comes from the timeSource beat position; nothing happens when there is no
     * timeSource.
     */
    public void seekTo(long time) {
        if (timeSource != null) {
            int currentFrame = timeSource.getBeatPosition();
            // need sync for video reader
            synchronized (this) {
                updateFrame(currentFrame);
            }
        }
    }

    public void setItem(MaterialItem item) {
        this.item = item;
    }

    /**
     * Needs a current GL context. Video sources get a TextureRenderer over basePath/dirName/id.mp4
     * that draws into the newly generated texture.
     */
    public void createTextures() {
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        if (item.itemSourceType != VideoMaterialUtil.ITEM_SOURCE_TYPE.IMAGE && item.itemSourceType != VideoMaterialUtil.ITEM_SOURCE_TYPE.PAG) {
            String path = basePath + File.separator + item.dirName + File.separator + item.id + ".mp4";
            videoReader = new TextureRenderer(path, textureIds[0]);
        }
    }

    /**
     * A targetFrame of -1 matches every segment frame.
     */
    public boolean matchesFrame(int segFrame) {
        return (item.targetFrame == -1 || item.targetFrame == segFrame) && active && frameReady;
    }

    /**
     * A filterId of 0 matches any detection type, including null.
     */
    public boolean matchesFilter(GenderAgeFilter detectType) {
        return item.filterId == 0 || (detectType != null && detectType.matches(item.filterId));
    }

    public void setPaused(boolean b) {
        paused = b;
    }

    public abstract void setPoints(List<PointF> points);

    public abstract void setPointsIndexed(List<PointF> points, int indexOfQuad);

    public abstract void setPointsWeighted(List<PointF> points, float[] weights);

    public abstract void applyPointsIndexed(List<PointF> points, int groupSize);

    public void setKeyPoints(ArrayList<KeyPoint> value) {
        this.keyPoints = value;
    }

    public void setTimeSource(TriggerCtrlItem timeSource) {
        this.timeSource = timeSource;
    }

}
