/*
 * Keeps a list of media models in step with the stickers shown by sticker handles and the sticker
 * manager, and passes edit, progress and sticker events on to outside listeners. Changes to shared
 * state go through runOnWorker, which runs them inline or, when asyncEnabled is set, one at a time
 * on the serial executor, while work on handles is posted to the UI thread, with the worker
 * optionally blocking until it finishes. The keys of stickerHandles also serve as indices into
 * mediaModels, and currentIndex picks the media that stickers are added to and removed from. init
 * must run before onResume or onPause can use its listener, release undoes its setup, and
 * saveSnapshot with isChanged tells whether the models changed since the last save.
 */
package sticker.edit;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.SparseArray;

import com.tencent.tavcut.bean.CropConfig;
import com.tencent.tavsticker.core.TAVStickerEditView;
import com.tencent.tavsticker.model.TAVSticker;
import com.tencent.tavsticker.model.TAVStickerOperationMode;
import com.tencent.weseevideo.model.MediaModel;
import com.tencent.weseevideo.model.effect.CropModel;
import com.tencent.weseevideo.model.effect.MediaEffectModel;
import com.tencent.weseevideo.model.effect.StickerModel;
import com.tencent.weseevideo.model.effect.SubtitleModel;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.sticker.target.EffectTarget;
import app.sticker.layer.TrackItem;
import app.video.sticker.overlay.core.StickerHandle;
import app.video.sticker.overlay.core.event.StickerChangeListener;
import app.sticker.manager.StickerManager;
import app.video.sticker.overlay.core.convert.SubtitleConverter;
import app.lyric.parse.SubtitleSticker;
import app.video.sticker.overlay.thread.UiHandler;
import app.media.model.Easing;
import app.video.effect.model.EffectParams;
import app.video.effect.data.EffectItem;
import app.video.effect.data.IntSize;
import app.video.effect.util.EditLogger;
import app.video.effect.util.EffectUtils;
import app.video.effect.util.StickerConverter;
import app.image.composition.SubtitleTarget;
import app.sticker.render.StickerSession;
import org.jetbrains.annotations.NotNull;
import app.video.effect.edit.listener.EditCallback;
import app.video.effect.edit.listener.EditListener;
import app.video.effect.edit.listener.ProgressListener;
import app.config.RenderConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public abstract class StickerEditor implements EditLifecycle, EditListener, EditCallback, ProgressListener {
    public final static String logTag = TrackStickerEditor.class.getSimpleName();

    /**
     * Each target is released and the array cleared by release.
     */
    public final SparseArray<EffectTarget> effectTargets = new SparseArray<>();

    public final SparseArray<SubtitleTarget> subtitleTargets = new SparseArray<>();
    /**
     * Keys are also used as indices into mediaModels: onStickerViewUpdated passes the key of the
     * matching handle to replaceStickerAt, which calls mediaModels.get with it. Handles stored
     * here must therefore be keyed by the index of their media.
     */
    public final SparseArray<StickerHandle> stickerHandles = new SparseArray<>();

    public Context context;
    public List<MediaModel> mediaModels;

    /**
     * Index into mediaModels used by addStickerToCurrent and removeStickerFromCurrent. It is set
     * by selectIndex and must stay below mediaModels.size(), because those methods index the list
     * without a bounds check.
     */
    public int currentIndex = 0;

    public RenderConfig renderConfig;

    public StickerChangeListener stickerListener;
    /**
     * Set to null by release. Every notify method reads it once into a local, so a null written
     * between the check and the call cannot cause a NullPointerException.
     */
    public EditListener listener;

    public ProgressListener progressListener;

    //异步任务
    public boolean asyncEnabled = false;
    /**
     * Digest saved by saveSnapshot, which isChanged compares against a fresh computeSnapshot.
     */
    public String savedSnapshot = "";

    /**
     * Removes the first model at currentIndex whose ˊ() equals the sticker's ʼʼ().
     */
    public static void detachSticker(StickerEditor editor, TAVSticker sticker) {
        editor.removeStickerFromCurrent(sticker);
    }

    /**
     * Only the first match is removed. The break is needed because removing shifts the later
     * elements down one index. If nothing matches, the list is left unchanged.
     */
    private void removeStickerFromCurrent(TAVSticker sticker) {
        List<StickerModel> stickerModels = mediaModels.get(currentIndex).ʽ().ˉ();
        for (int i = 0; i < stickerModels.size(); i++) {
            if (stickerModels.get(i).ˊ().equals(sticker.ʼʼ())) {
                stickerModels.remove(i);
                break;
            }
        }
    }

    /**
     * The removal runs inside runOnWorker, so when asyncEnabled is true it may happen after this
     * method returns.
     */
    private void removeStickerFromAllMedia(TAVSticker sticker) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                for (MediaModel mediaModel : mediaModels) {
                    int targetStickerIndex = -1;
                    List<StickerModel> stickerModels = mediaModel.ʽ().ˉ();
                    // The index is only recorded inside the for-each loop, and the removal waits
                    // until after it, because removing from the list during the iteration would
                    // throw ConcurrentModificationException.
                    for (StickerModel stickerModel : stickerModels) {
                        if (stickerModel.ˊ().equals(sticker.ʼʼ())) {
                            targetStickerIndex = stickerModels.indexOf(stickerModel);
                            break;
                        }
                    }
                    if (targetStickerIndex >= 0) {
                        mediaModel.ʽ().ˉ().remove(targetStickerIndex);
                    }
                }
            }
        });

    }

    @Override
    public void onAttach() {

    }

    @Override
    public int init(Context context) {

        runOnWorker(new Runnable() {
            @Override
            public void run() {
                StickerEditor.this.context = context;

                stickerListener = new StickerChangeListener() {
                    @Override
                    public void onStickerChanged(@NotNull TAVSticker tavSticker, boolean created, boolean hasContent) {
                        // When created is false, the sticker's model at currentIndex is removed
                        // before the listener hears of the removal.
                        if (!created) {
                            detachSticker(StickerEditor.this, tavSticker);
                        }
                        EditListener l = listener;
                        if (l != null) {
                            if (created) {
                                l.notifyEffectUpdated(StickerConverter.toEffectItem(tavSticker));
                            } else {
                                l.notifyEffectRemoved(StickerConverter.toEffectItem(tavSticker));
                            }
                        }
                    }

                    @Override
                    public void onStickerOperation(@NotNull TAVSticker tavSticker, @NotNull TAVStickerOperationMode tavStickerOperationMode, float v, float v1, float v2, float v3) {
                        if (tavStickerOperationMode == TAVStickerOperationMode.OP_DRAG) {
                            EditListener l = listener;
                            if (l != null) {
                                l.notifyMessageChanged(tavSticker.ʼʼ());
                            }
                        }
                    }

                };
                StickerManager.getInstance().addListener(stickerListener);
            }
        });

        return 0;
    }



    @Override
    public void onPause() {
        // Unregisters the listener made in init; onResume registers the same instance again.
        StickerManager.getInstance().removeListener(stickerListener);
        if (stickerHandles != null && stickerHandles.size() > 0) {
            for (int i = 0; i < stickerHandles.size(); i++) {
                StickerManager.getInstance().removeHandle(stickerHandles.get(i));
            }
        }
    }

    @Override
    public void onResume() {
        StickerManager.getInstance().addListener(stickerListener);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Subclasses that override this must call super, because this is where the manager listener is
     * removed, listener is cleared and every effect target and sticker handle is released.
     */
    @Override
    @CallSuper
    public void release() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                StickerManager.getInstance().removeListener(stickerListener);
                // Clearing listener first makes any notify call that runs after this point do
                // nothing.
                listener = null;
                for (int i = 0; i < effectTargets.size(); i++) {
                    int key = effectTargets.keyAt(i);
                    EffectTarget effectTarget = effectTargets.get(key);
                    effectTarget.release();
                }
                effectTargets.clear();
                for (int i = 0; i < stickerHandles.size(); i++) {
                    int index = stickerHandles.keyAt(i);
                    StickerHandle handle = stickerHandles.get(index);
                    handle.release();
                }
                stickerHandles.clear();
            }
        });

    }



    /**
     * When asyncEnabled is false, the task runs on the caller's thread before this method returns.
     * When it is true, the task is queued on AsyncTask.SERIAL_EXECUTOR, which runs queued tasks
     * one after another in the order they were submitted, so tasks from this class never overlap
     * each other.
     */
    public void runOnWorker(Runnable task) {
        if (asyncEnabled) {
            AsyncTask.SERIAL_EXECUTOR.execute(task);
        } else {
            task.run();
        }
    }

    public void runOnUiThread(Runnable task) {
        runOnUiThreadMaybeWait(task, false);
    }

    //不在主线程时投递到主线程执行，可选择等待执行完成
    public void runOnUiThreadMaybeWait(final Runnable runnable, final boolean waitInWorker) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Semaphore latch = new Semaphore(0);
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    latch.release();
                }
            });
            if (waitInWorker) {
                try {
                    // If the wait is interrupted, the stack trace is printed and the method
                    // returns without waiting for the runnable to finish.
                    latch.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            runnable.run();
        }
    }
    /**
     * Wires this editor in as the new handle's edit listener, edit callback and progress listener,
     * so the handle's events reach the notify methods below. The handle is not stored in
     * stickerHandles; the caller must add it, keyed by its media index. When renderConfig is null,
     * the handle receives null instead of a sticker config.
     */
    public StickerHandle createStickerHandle() {
        StickerHandle stickerHandle = new StickerHandle(context, renderConfig != null ? renderConfig.getStickerConfig() : null);
        stickerHandle.setEditListener((EditListener) this);
        stickerHandle.setEditCallback((EditCallback) this);
        stickerHandle.setProgressListener((ProgressListener) this);
        return stickerHandle;
    }


    /**
     * Inside the worker task, currentIndex is updated, and on a TrackStickerEditor every non-null
     * track item is given the new media index and its position in the list. For example, three
     * items all get the media index and positions 0, 1 and 2.
     */
    public void selectIndex(final int index) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                currentIndex = index;
                if (StickerEditor.this instanceof TrackStickerEditor) {
                    TrackStickerEditor trackStickerEditor = ((TrackStickerEditor) StickerEditor.this);
                    if (trackStickerEditor.getTrackItems().size() > 0) {
                        for (int i = 0; i < trackStickerEditor.getTrackItems().size(); i++) {
                            TrackItem item = trackStickerEditor.getTrackItems().get(i);
                            if (item != null) {
                                item.setMediaIndex(index);
                                item.setPosition(i);
                            }
                        }
                    }
                }
            }
        });

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The index is a stickerHandles key used as a media index. The first model whose ˊ() equals
     * the sticker's ʼʼ() is removed first. A subtitle sticker is then stored through ʻ on the
     * media's ʽ() and is not added back to stickerModels, while any other sticker is converted
     * into a new model that is appended to the list.
     */
    private void replaceStickerAt(TAVSticker sticker, int index) {
        List<StickerModel> stickerModels = mediaModels.get(index).ʽ().ˉ();
        for (int i = 0; i < stickerModels.size(); i++) {
            StickerModel stickerModel = stickerModels.get(i);
            if (stickerModel.ˊ().equals(sticker.ʼʼ())) {
                stickerModels.remove(i);
                break;
            }
        }
        if (sticker instanceof SubtitleSticker) {
            SubtitleModel subtitleModel = SubtitleSticker.toSubtitleModel(sticker);
            mediaModels.get(index).ʽ().ʻ(subtitleModel);
        } else {
            StickerModel model = StickerConverter.toStickerModel(sticker);
            // The converted model receives ˑ() minus ˉ() through ʻ before it is added.
            model.ʻ(model.ˑ() - model.ˉ());
            stickerModels.add(model);
        }
    }

    /**
     * 向所选媒体添加贴纸
     */
    @Override
    public void addStickerToCurrent(TAVSticker sticker) {
        // A non-subtitle sticker is appended only when no model in the current media already has
        // ˊ() equal to its ʼʼ(), so adding the same sticker twice leaves one model.
        if (!(sticker instanceof SubtitleSticker)) {
            boolean isExisted = false;
            List<StickerModel> stickerModels = mediaModels.get(currentIndex).ʽ().ˉ();
            for (StickerModel stickerModel : stickerModels) {
                if (stickerModel.ˊ().equals(sticker.ʼʼ())) {
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                mediaModels.get(currentIndex).ʽ().ˉ().add(StickerConverter.toStickerModel(sticker));
            }
        } else {
            // A subtitle sticker is stored only when the current media's ʽ().ˊ() is null, so an
            // existing value is kept and not overwritten.
            if (mediaModels.get(currentIndex).ʽ().ˊ() == null) {
                mediaModels.get(currentIndex).ʽ().ʻ(SubtitleSticker.toSubtitleModel(sticker));
            }
        }
    }


    /**
     * Each handle is updated on the UI thread, and the worker waits for each one before going to
     * the next. The key is copied into a final local so the posted runnable looks up the same
     * handle when it runs.
     */
    public void applyEffectToAll(final EffectItem item) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < stickerHandles.size(); i++) {
                    final int index = stickerHandles.keyAt(i);
                    runOnUiThreadMaybeWait(new Runnable() {
                        @Override
                        public void run() {
                            stickerHandles.get(index).applyEffectItem(item);
                        }
                    }, true);
                }
            }
        });

    }

    @Override
    public void onStickerViewUpdated(final StickerSession sticker, final TAVStickerEditView stickerView) {
        // Updates with a null view, or whose view returns null from ˉ(), are ignored.
        if (stickerView != null && stickerView.ˉ() != null) {
            int index = -1;
            for (int i = 0; i < stickerHandles.size(); i++) {
                // Sessions are matched by identity (==), not equals, so only the exact session
                // object held by a handle matches. When no handle matches, index stays -1 and
                // nothing changes.
                if (stickerHandles.get(stickerHandles.keyAt(i)).getSession() == sticker) {
                    index = stickerHandles.keyAt(i);
                    break;
                }
            }
            if (index >= 0) {
                replaceStickerAt(stickerView.ˉ(), index);
            }
        }
    }

    /**
     * The value is written inside runOnWorker, so with asyncEnabled, getRenderConfig and
     * computeRenderSize may still see the old config until the task runs.
     */
    public void setRenderConfig(final RenderConfig config) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                renderConfig = config;
            }
        });
    }

    public RenderConfig getRenderConfig() {
        return renderConfig;
    }

    /**
     * The upper limit is applied first and the lower limit then works on its result. A limit of
     * -1, or a null renderConfig, skips that step; for example, with no config, 720 by 1280 is
     * returned as 720 by 1280. The result is logged with its sides cast to int.
     */
    public Easing computeRenderSize(int targetWidth, int targetHeight) {
        Easing targetRenderSize = new Easing(targetWidth, targetHeight);
        int customUpper = renderConfig != null ? renderConfig.getUpperLimit() : -1;
        if (customUpper != -1) {
            IntSize targetSize = EffectUtils.limitUpper(new IntSize(targetWidth, targetHeight), customUpper);
            targetRenderSize.width = targetSize.getWidth();
            targetRenderSize.height = targetSize.getHeight();
        }
        int customLower = renderConfig != null ? renderConfig.getLowerLimit() : -1;
        if (customLower != -1) {
            IntSize targetSize = EffectUtils.limitLower(new IntSize((int) targetRenderSize.width, (int) targetRenderSize.height), customLower);
            targetRenderSize.width = targetSize.getWidth();
            targetRenderSize.height = targetSize.getHeight();
        }
        EditLogger.info(logTag, String.format("targetRenderSize = %d * %d", (int) targetRenderSize.width , (int) targetRenderSize.height));
        return targetRenderSize;
    }

    /**
     * A null target is skipped, so the effect model changed by the callers stays changed without
     * being applied.
     */
    public void applyEffectModel(EffectTarget target, MediaEffectModel model) {
        if (target != null) {
            target.applyEffect(model);
        }
    }

    public void setListener(final EditListener editListener) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                listener = editListener;
            }
        });

    }

    /**
     * Forwards to progressListener, not to listener, and does nothing while it is null.
     */
    @Override
    public void notifyPrepared() {
        ProgressListener l = progressListener;
        if (l != null) {
            l.notifyPrepared();
        }
    }

    @Override
    public void notifyStatus(String status) {
        EditListener l = listener;
        if (l != null) {
            l.notifyStatus(status);
        }
    }

    @Override
    public void notifyTextChanged(String text) {
        EditListener l = listener;
        if (l != null) {
            l.notifyTextChanged(text);
        }
    }

    @Override
    public void notifyMessageChanged(String message) {
        EditListener l = listener;
        if (l != null) {
            l.notifyMessageChanged(message);
        }
    }

    @Override
    public void notifyEffectAdded(EffectItem item) {
        EditListener l = listener;
        if (l != null) {
            l.notifyEffectAdded(item);
        }
    }

    @Override
    public void notifyEffectCreated(EffectItem item) {
        EditListener l = listener;
        if (l != null) {
            l.notifyEffectCreated(item);
        }
    }


    @Override
    public void notifyEffectRemoved(EffectItem item) {
        EditListener l = listener;
        if (l != null) {
            l.notifyEffectRemoved(item);
        }
    }

    @Override
    public void notifyEffectSelected(EffectItem item) {
        EditListener l = listener;
        if (l != null) {
            l.notifyEffectSelected(item);
        }
    }

    @Override
    public void notifyEffectUpdated(EffectItem item) {
        EditListener l = listener;
        if (l != null) {
            l.notifyEffectUpdated(item);
        }
    }

    @Override
    public void notifyComplete() {
        EditListener l = listener;
        if (l != null) {
            l.notifyComplete();
        }
    }

    /**
     * The models are changed inside runOnWorker, but the outside listener is told right away, so
     * with asyncEnabled it may hear of the removal before the models change. Every media is
     * searched, and at most one model is removed from each.
     */
    @Override
    public void removeStickerById(final String stickerId) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {

                for (MediaModel mediaModel : mediaModels) {
                    int targetStickerIndex = -1;
                    List<StickerModel> stickerModels = mediaModel.ʽ().ˉ();
                    for (StickerModel stickerModel : stickerModels) {
                        if (stickerModel.ˊ().equals(stickerId)) {
                            targetStickerIndex = stickerModels.indexOf(stickerModel);
                            break;
                        }
                    }
                    if (targetStickerIndex >= 0) {
                        mediaModel.ʽ().ˉ().remove(targetStickerIndex);
                    }
                }
            }
        });
        // Reading listener once into a local keeps this check and the call on the same object,
        // even if release clears the field in between.
        EditListener l = listener;
        if (l != null) {
            l.removeStickerById(stickerId);
        }
    }


    /**
     * The sticker is read before clearSticker. The handle is then emptied and its sticker written
     * back into the current media through addStickerToCurrent, which skips stickers that are
     * already present. A null handle, or one with no sticker, is ignored.
     */
    public void removeStickerHandle(StickerHandle handle) {
        if (handle != null) {
            TAVSticker sticker = handle.getSticker();
            if (sticker != null) {
                handle.clearSticker();
                addStickerToCurrent(sticker);
            }
        }
    }

    public void syncStickerHandle(@NonNull final StickerHandle stickerHandle, @NonNull final StickerModel stickerModel) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // The worker blocks until the swap has finished on the UI thread. The old
                // sticker's model at currentIndex is removed before the handle is cleared.
                runOnUiThreadMaybeWait(new Runnable() {
                    @Override
                    public void run() {
                        TAVSticker oldSticker = stickerHandle.getSticker();
                        if (oldSticker != null) {
                            StickerEditor.detachSticker(StickerEditor.this, oldSticker);
                        }
                        stickerHandle.clearSticker();
                        TAVSticker tavSticker;
                        // Subtitle models are converted by SubtitleConverter and all other models
                        // by StickerConverter. When the conversion gives null, the handle stays
                        // empty and no status is sent.
                        if (stickerModel instanceof SubtitleModel) {
                            tavSticker = SubtitleConverter.toSticker((SubtitleModel) stickerModel);
                        } else {
                            tavSticker = StickerConverter.toTavSticker(stickerModel);
                        }
                        if (tavSticker != null) {
                            stickerHandle.setSticker(tavSticker);
                        }
                        EditListener l = listener;
                        if (l != null && tavSticker != null) {
                            l.notifyStatus(tavSticker.ʼʼ());
                        }
                    }
                }, true);
            }
        });

    }

    /**
     * The field is set inside runOnWorker, so with asyncEnabled, notifyPrepared may still reach
     * the old listener until the task runs.
     */
    public void setProgressListener(final ProgressListener progressListener) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                StickerEditor.this.progressListener = progressListener;
            }
        });
    }

    @Deprecated
    public void setEffectText(@NonNull MediaModel targetMedia, @NonNull EffectTarget target, String text) {
        // Existing params are reused and only their text is set; new params are created only when
        // none exist.
        EffectParams params = targetMedia.ʽ().ʽ();
        if (params == null) {
            params = new EffectParams(StickerEditor.this instanceof TextStickerEditor ? 2 : 1);
        }
        params.setText(text);
        targetMedia.ʽ().ʻ(params);
        applyEffectModel(target, targetMedia.ʽ());
    }

    /**
     * Does nothing when the media has no EffectParams yet. Params must first be created by one of
     * the add methods or setEffectText, and after clearEffect this is a no-op again.
     */
    public void setEffectValue(@NonNull MediaModel targetMedia, @NonNull EffectTarget target, float value) {
        EffectParams params = targetMedia.ʽ().ʽ();
        if (params == null) {
            return;
        }
        params.setValue(value);
        applyEffectModel(target, targetMedia.ʽ());
    }

    /**
     * Creates new params that replace any existing ones and sets their start time to 0. The
     * recordTime argument is stored as the strength, and the HashMap is stored as extra info.
     */
    public void addFullEffect(@NonNull MediaModel targetMedia, @NonNull EffectTarget target, @Nullable String text, float textX, HashMap<String, String> item, int currentPageIndex, float recordTime, long duration) {
        EffectParams params = new EffectParams(StickerEditor.this instanceof TextStickerEditor ? 2 : 1);
        params.setExtraInfo(item);
        params.setText(text);
        params.setStartTime(0L);
        params.setPageIndex(currentPageIndex);
        params.setPositionX(textX);
        params.setStrength(recordTime);
        params.setDuration(duration);
        targetMedia.ʽ().ʻ(params);
        applyEffectModel(target, targetMedia.ʽ());
    }

    /**
     * Replaces any existing params with new ones that hold only the bubble id as text and bubbleX
     * as the x position; every other value keeps the constructor's default.
     */
    public void addStickerEffect(@NonNull MediaModel targetMedia, @NonNull EffectTarget target, @Nullable String bubbleId, float bubbleX) {
        EffectParams params = new EffectParams(StickerEditor.this instanceof TextStickerEditor ? 2 : 1);
        params.setText(bubbleId);
        params.setPositionX(bubbleX);
        targetMedia.ʽ().ʻ(params);
        applyEffectModel(target, targetMedia.ʽ());
    }

    /**
     * Sets the params to null and applies the model, so setEffectValue and setStickerVisible do
     * nothing until new params are set.
     */
    public void clearEffect(@NonNull MediaModel targetMedia, @NonNull EffectTarget target) {
        targetMedia.ʽ().ʻ((EffectParams) null);
        applyEffectModel(target, targetMedia.ʽ());
    }

    /**
     * Replaces any existing params. The textColor argument is stored through setValue and
     * textStrength through setStrength, along with the text, the font map and the font.
     */
    public void addEffectWithParams(@NonNull MediaModel targetMedia, @NonNull EffectTarget target, float textColor, String text, float textStrength, Map<String, String> fontInfoMap, String font) {
        EffectParams params = new EffectParams(StickerEditor.this instanceof TextStickerEditor ? 2 : 1);
        params.setValue(textColor);
        params.setText(text);
        params.setStrength(textStrength);
        params.setExtraInfo(fontInfoMap);
        params.setFont(font);
        targetMedia.ʽ().ʻ(params);
        applyEffectModel(target, targetMedia.ʽ());
    }

    /**
     * Stores visibility as its inverse, hidden. Does nothing when the media has no params yet.
     */
    public void setStickerVisible(@NonNull MediaModel targetMedia, @NonNull EffectTarget target, boolean isVisible) {
        EffectParams params = targetMedia.ʽ().ʽ();
        if (params == null) {
            return;
        }
        params.setHidden(!isVisible);
        applyEffectModel(target, targetMedia.ʽ());
    }

    /**
     * The crop model is created and applied inside runOnWorker, so with asyncEnabled it takes
     * effect after this method returns.
     */
    public void applyCrop(@NonNull MediaModel targetMedia, @NonNull EffectTarget target, CropConfig cropConfig) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                CropModel cropModel = new CropModel();
                cropModel.ʻ(cropConfig);
                targetMedia.ʽ().ʻ(cropModel);
                applyEffectModel(target, targetMedia.ʽ());
            }
        });
    }

    /**
     * Adds up the lengths of the ˉ() lists of every non-null media and skips null entries; a null
     * mediaModels gives 0. For example, media holding 2, 0 and 1 stickers give 3.
     */
    public int countStickers() {
        if (mediaModels == null) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < mediaModels.size(); i++) {
            MediaModel model = mediaModels.get(i);
            if (model != null) {
                MediaEffectModel effectModel = model.ʽ();
                if (effectModel.ˉ().size() > 0) {
                    result += effectModel.ˉ().size();
                }
            }
        }
        return result;
    }

    /**
     * True as soon as any handle holds a sticker. Handles that are null or empty are skipped, and
     * an empty array gives false.
     */
    public boolean hasStickerHandle() {
        for (int i = 0; i < stickerHandles.size(); i++) {
            int index = stickerHandles.keyAt(i);
            if (stickerHandles.get(index) != null && stickerHandles.get(index).getSticker() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends each media model's toString() in list order and digests the result, so a change to
     * any model's string form, or to the order of the models, changes the snapshot.
     */
    public String computeSnapshot() {
        StringBuilder sb = new StringBuilder();
        for (MediaModel mediaModel : mediaModels) {
            sb.append(mediaModel.toString());
        }
        return EffectUtils.digest(sb.toString());
    }

    public boolean isChanged() {
        return !savedSnapshot.equals(computeSnapshot());
    }

    public void saveSnapshot() {
        savedSnapshot = computeSnapshot();
    }

    /**
     * Returns at once when async work is off, because runOnWorker has then already run everything
     * inline. Otherwise it queues a task that only releases a semaphore; since the serial executor
     * runs tasks in order, that task starts only after every earlier queued task has finished. It
     * must not be called from a task on that executor, because the marker task could not start
     * until the calling task returned.
     */
    public void awaitAsyncTasks() {
        if (!asyncEnabled) {
            return;
        }
        final Semaphore latch = new Semaphore(0);
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                latch.release();
            }
        });
        try {
            latch.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
