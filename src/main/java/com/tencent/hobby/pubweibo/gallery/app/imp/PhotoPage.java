/*
 * Shows a full-screen photo viewer state for one media set, where the user pages through items and
 * toggles each item's selection from a custom top bar. onCreate reads the set path, item path and
 * index hint from the bundle and builds a PhotoDataAdapter as the model. It hooks the adapter's
 * data listener so that changes of the shown photo flow through updateCurrentPhoto into the title
 * and the selection icon. UI work is funnelled through a handler bound to the GL root, which runs
 * deferred title updates, unfreezes the GL root, goes back and finishes the state. onResume
 * freezes the GL root and schedules an unfreeze after UNFREEZE_GLROOT_TIMEOUT ms, while onPause
 * detaches the pane, pauses model and view, and clears the thumbnail bitmap pool.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.gallery.anim.Animation;
import com.tencent.hobby.pubweibo.gallery.app.ActivityState;
import com.tencent.hobby.pubweibo.gallery.app.OrientationManager;
import com.tencent.hobby.pubweibo.gallery.app.PhotoDataAdapter;
import com.tencent.hobby.pubweibo.gallery.data.BitmapPool;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalAlbumBase;
import com.tencent.hobby.pubweibo.gallery.ui.GLCanvas;
import com.tencent.hobby.pubweibo.gallery.ui.GLView;
import com.tencent.hobby.pubweibo.gallery.ui.GallerySelectionManager;
import com.tencent.hobby.pubweibo.gallery.ui.SynchronizedHandler;
import com.tencent.hobby.pubweibo.gallery.ui.imp.PhotoView;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;

import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionRequests;
import report.api.click.ClickReporter;

public class PhotoPage extends ActivityState implements PhotoView.Listener,
        com.tencent.hobby.pubweibo.gallery.app.OrientationManager.Listener {
    /**
     * Message codes handled by mHandler; a code missing from its switch raises an AssertionError.
     */
    public static final int MSG_REFRESH_IMAGE = 11;
    public static final int MSG_UPDATE_PHOTO_UI = 12;
    public static final int MSG_FINISH_PHOTO_PAGE = 22;

    public static final int MSG_UPDATE_DEFERRED = 14;
    public static final int MSG_UNFREEZE_GLROOT = 6;
    public static final int MSG_GOTO_BACK = 20;
    public static final int MSG_ENTER_ANIM_END = 21;
    /**
     * Milliseconds onResume waits before posting MSG_UNFREEZE_GLROOT; onCurrentImageUpdated can
     * unfreeze sooner.
     */
    public static final int UNFREEZE_GLROOT_TIMEOUT = 250;

    public static final int MSG_TITLE_UPDATE_DEFERRED = 17;

    /**
     * Bundle keys read in onCreate; KEY_INDEX_HINT is also looked up in the transition store, and
     * KEY_RETURN_INDEX_HINT carries mCurrentIndex back in setResult.
     */
    public static final String KEY_MEDIA_SET_PATH = "media-set-path";
    public static final String KEY_MEDIA_ITEM_PATH = "media-item-path";
    public static final String KEY_INDEX_HINT = "index-hint";
    public static final String KEY_RETURN_INDEX_HINT = "return-index-hint";
    public static final String TAG = "PhotoPage";

    /**
     * Stays null when no set path is given, the set is not found or the set is empty without an
     * item path; onResume then finishes this state.
     */
    public Model mModel;
    public PhotoView mPhotoView;
    public Handler mHandler;
    public boolean mIsActive;
    public String mSetPathString;
    public String mItemPathString;

    /**
     * Taken from the item path extra or, when that is absent, from the set's item at
     * mCurrentIndex.
     */
    public Path mSrcPhotoPath;

    // This is the index of the photo in the album to be initially shown.
    public int mPreviewIndex;
    // This is the index of the photo currently shown.
    public int mCurrentIndex = 0;

    public MediaSet mMediaSet;
    public MediaItem mCurrentPhoto = null;
    /**
     * When true, onPhotoChanged only records the new index and does not change mCurrentPhoto.
     */
    public boolean mSkipUpdateCurrentPhoto = false;
    /**
     * True while a MSG_TITLE_UPDATE_DEFERRED is queued, so further requests only push the deadline
     * instead of queuing more messages.
     */
    public boolean mDeferredUpdateTitleWaiting = false;
    /**
     * Uptime deadline for MSG_UPDATE_DEFERRED; at Long.MAX_VALUE that message keeps rescheduling
     * itself instead of updating.
     */
    public long mDeferUpdateUntil = Long.MAX_VALUE;

    /**
     * Uptime deadline set by requestTitleDeferredUpdate to now plus 50 ms.
     */
    public long mDeferUpdateTitleUntil = Long.MAX_VALUE;

    public boolean mShowToastAnimOnPhotoChanged = false;

    public TextView mActionBarLeft;

    public TextView mActionBarMiddle;

    public ImageView mActionBarRight;

    public OrientationManager mOrientationManager;

    /**
     * Comes from the bundle extra when present, otherwise from setGalleryPhotoPositon.
     */
    public GalleryPhotoPositon mGalleryPhotoPositon = null;

    /**
     * Read from the bundle, defaulting to GalleryActivity.PREVIEW_IMAGE_CUT_TYPE_DEFAULT.
     */
    public int mImageCutType = 0;

    public PhotoPage() {
    }

    @Override
    public void onCreate(Bundle data, Bundle restoreState) {
        super.onCreate(data, restoreState);
        if (data.containsKey("com.tencent.news.position_image")) {
            mGalleryPhotoPositon = (GalleryPhotoPositon) data
                    .getSerializable("com.tencent.news.position_image");
        }
        mImageCutType = data.getInt("com.tencent.news.view_image_cut_type",
                GalleryActivity.PREVIEW_IMAGE_CUT_TYPE_DEFAULT);
        // The view is added to mRootPane, whose onLayout sizes it to the whole pane.
        mPhotoView = new PhotoView(proxy);
        mPhotoView.setListener(this);
        mRootPane.addComponent(mPhotoView);
        mOrientationManager = proxy.getOrientationManager();
        mOrientationManager.addListener(this);
        // onDestroy undoes both steps by removing the listener and clearing the orientation
        // source.
        proxy.getGLRoot()
                .setOrientationSource(mOrientationManager);

        // Each case below runs when the handler dispatches the message, not at the point it was
        // posted.
        mHandler = new SynchronizedHandler(proxy.getGLRoot()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_REFRESH_IMAGE: {
                        // Clearing mCurrentPhoto first defeats the identity check in
                        // updateCurrentPhoto, so the same item is applied again and the UI
                        // refreshes.
                        final MediaItem photo = mCurrentPhoto;
                        mCurrentPhoto = null;
                        updateCurrentPhoto(photo);
                        break;
                    }
                    case MSG_UPDATE_PHOTO_UI: {
                        updateUIForCurrentPhoto();
                        break;
                    }
                    case MSG_UPDATE_DEFERRED: {
                        // Re-posts with the remaining time until the deadline passes; a deadline
                        // 30 ms ahead re-sends the message with a 30 ms delay.
                        long diff = mDeferUpdateUntil - SystemClock.uptimeMillis();
                        if (diff <= 0) {
                            updateUIForCurrentPhoto();
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DEFERRED, diff);
                        }
                        break;
                    }
                    case MSG_UNFREEZE_GLROOT: {
                        proxy.getGLRoot()
                                .unfreeze();
                        break;
                    }
                    case MSG_GOTO_BACK: {
                        onBackPressed();
                        break;
                    }
                    case MSG_ENTER_ANIM_END: {
                        break;
                    }
                    case MSG_TITLE_UPDATE_DEFERRED: {
                        long diff = mDeferUpdateTitleUntil - SystemClock.uptimeMillis();
                        if (diff <= 0) {
                            // Clearing the flag before updating lets the next
                            // requestTitleDeferredUpdate queue a fresh message.
                            mDeferredUpdateTitleWaiting = false;
                            updateTitle();
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_TITLE_UPDATE_DEFERRED, diff);
                        }
                        break;
                    }
                    case MSG_FINISH_PHOTO_PAGE: {
                        GalleryProxy proxy2 = proxy;
                        // Without a state manager this message does nothing.
                        if (proxy2.getStateManager() != null) {
                            proxy.getStateManager().finishState(PhotoPage.this);
                        }
                        break;
                    }

                    default:
                        throw new AssertionError(message.what);
                }
            }
        };

        mSetPathString = data.getString(KEY_MEDIA_SET_PATH);
        mItemPathString = data.getString(KEY_MEDIA_ITEM_PATH);
        mSrcPhotoPath = mItemPathString != null
                ? Path.fromString(data.getString(KEY_MEDIA_ITEM_PATH)) : null;
        mPreviewIndex = data.getInt(KEY_INDEX_HINT, 0);
        mCurrentIndex = mPreviewIndex;

        if (mSetPathString != null) {
            mMediaSet = proxy.getDataManager()
                    .getMediaSet(mSetPathString);
            // Finishing is posted rather than run inline, and because mModel stays null, onResume
            // also finishes the state.
            if (mMediaSet == null) {
                mHandler.sendEmptyMessage(MSG_FINISH_PHOTO_PAGE);
                return;
            }
            if (mMediaSet instanceof LocalAlbumBase) {
                ((LocalAlbumBase) mMediaSet).setHasTitle(false);
            }
            if (mSrcPhotoPath == null) {
                final int mediaItemCount = mMediaSet.getMediaItemCount();
                // An empty set returns before any adapter or listener exists, leaving mModel null.
                if (mediaItemCount <= 0) {
                    return;
                }
                // An out-of-range hint falls back to the first item; a hint of 5 in a 3-item set
                // shows index 0.
                if (mCurrentIndex >= mediaItemCount)
                    mCurrentIndex = 0;
                mSrcPhotoPath = mMediaSet.getMediaItem(mCurrentIndex, 1).get(0)
                        .getPath();
            }
            PhotoDataAdapter pda = new PhotoDataAdapter(proxy,
                    mPhotoView, mMediaSet, mSrcPhotoPath, mCurrentIndex);
            mModel = pda;

            // The focus hint and whole-set search are applied only when this is the sole state on
            // the stack.
            if (proxy.getStateManager() != null
                    && proxy.getStateManager()
                    .getStateCount() == 1) {
                pda.setFocusHintPath(mSrcPhotoPath);
                pda.setUseFindTargetInTotalSet(true);
            }

            mPhotoView.setModel(mModel);
            pda.setDataListener(new PhotoDataAdapter.DataListener() {
                @Override
                public void onPhotoChanged(int index, Path item) {
                    // The index is recorded even when mSkipUpdateCurrentPhoto makes the rest of
                    // the callback a no-op.
                    mCurrentIndex = index;
                    if (mSkipUpdateCurrentPhoto)
                        return;
                    if (item != null) {
                        MediaItem photo = mModel.getMediaItem(0);
                        if (photo != null)
                            updateCurrentPhoto(photo);
                    }
                }

                @Override
                public void onLoadingFinished(boolean loadingFailed) {
                    // A non-empty model without an item at offset 0 is moved back to mCurrentIndex
                    // and the bar is refreshed from the index; an empty model finishes the state
                    // only while active.
                    if (!mModel.isEmpty()) {
                        MediaItem photo = mModel.getMediaItem(0);
                        if (photo != null) {
                            updateCurrentPhoto(photo);
                        } else {
                            mModel.moveTo(mCurrentIndex);
                            updateTitle();
                            updateRightView();
                        }
                    } else if (mIsActive) {
                        if (proxy != null && proxy.getStateManager() != null) {
                            proxy.getStateManager().finishState(PhotoPage.this);
                        }
                    }
                }

                @Override
                public void onLoadingStarted() {
                }

                @Override
                public void startPhotoChangedAnimation() {
                    if (mIsActive) {
                        if (mShowToastAnimOnPhotoChanged) {
                            mShowToastAnimOnPhotoChanged = false;
                        }
                    }
                }
            });
        }
        // Paired with exitPhotoPage in onDestroy.
        if (proxy instanceof Gallery) {
            ((Gallery) proxy).enterPhotoPage();
        }

    }

    /**
     * Rebuilds the top bar on each resume: the left view posts MSG_GOTO_BACK, the right view
     * toggles selection of the shown photo, and both report the click. If the custom view cannot
     * be added, the method returns and the bar fields keep any earlier values.
     */
    private void initActionBar() {
        final GalleryActionBarHelper instance = GalleryActionBarHelper.getInstance(
                proxy.getActivity(), proxy);
        instance.setTopActionVisibility(0, false);
        instance.clear();
        {
            View topCustomActionView = instance.addTopCustomActionView(R.layout.gallery_photopage_topbar);
            if (topCustomActionView == null)
                return;
            mActionBarMiddle = (TextView) topCustomActionView.findViewById(R.id.photo_page_title);
            mActionBarLeft = (TextView) topCustomActionView.findViewById(R.id.photo_page_left);
            mActionBarLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back is posted, so it runs later on the handler instead of inside the click
                    // callback.
                    mHandler.sendEmptyMessage(MSG_GOTO_BACK);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            mActionBarRight = (ImageView) topCustomActionView.findViewById(R.id.photo_page_right);
            mActionBarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightViewClicked();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            // The icon reflects the current photo's selection at the moment the bar is built.
            updateRightView();
            GalleryUtils.setTextColor2(proxy, mActionBarMiddle);
            GalleryUtils.setTextColor2(proxy, mActionBarLeft);
            View line = topCustomActionView.findViewById(R.id.photo_page_line);
            GalleryUtils.setLineColor(proxy, line);
            return;
        }
    }

    @Override
    public int getBackgroundColorId() {
        return GalleryUtils.getBackgroundColorId(proxy);
    }

    /**
     * A false result from the permission request stops here; the callback calls gotoGallery again
     * once permission is granted, which repeats the check before starting the activity.
     */
    private void gotoGallery() {
        PermissionFeature.PermissionCallback callback = new PermissionFeature.PermissionCallback() {
            @Override
            public void onPermissionGrant(int requestedPermission) {
                gotoGallery();
            }
        };
        if (!PermissionRequests.request(proxy.getAndroidContext(), PermissionPrompts.COMMENT_PUBLISH_GALLERY_PROMPT, callback)) {
            return;
        }
        Intent intent = new Intent(proxy.getAndroidContext(),
                Gallery.class);
        intent.putExtra("dismiss-keyguard", true);
        proxy.getActivity()
                .startActivity(intent);
    }

    @Override
    public void onCommitDeleteImage() {
    }

    @Override
    public void onBackPressed() {
        // The result is set before the base class handles back, so the caller receives
        // mCurrentIndex.
        setResult();
        super.onBackPressed();
    }

    public void setResult() {
        Intent intent = new Intent();
        intent.putExtra(KEY_RETURN_INDEX_HINT, mCurrentIndex);
        setStateResult(Activity.RESULT_OK, intent);
    }

    public int getCurrentIndex() {
        return mModel.getCurrentIndex();
    }

    /**
     * Maps a selection index to a path and moves the model only if the path's folder number equals
     * the current photo's and the album finds a non-negative location; otherwise returns false.
     * mCurrentPhoto must be non-null and mMediaSet must be a LocalAlbumBase.
     */
    public boolean moveTo(int index) {
        Path path = GallerySelectionManager.getInstance().getItemByIndex(index);
        if (path != null
                && getCurrentFolderHasCode(path) == getCurrentFolderHasCode(mCurrentPhoto.getPath())) {
            int location = ((LocalAlbumBase) mMediaSet).getPathLocation(path);
            if (location >= 0) {
                mModel.moveTo(location);
                return true;
            }
        }
        return false;
    }

    private void hideConfirmView() {
        mPhotoView.invalidate();
    }

    public GalleryPhotoPositon getGalleryPhotoPositon() {
        return mGalleryPhotoPositon;
    }

    public int getImageCutType() { return mImageCutType; }

    // /////////////////////////////////////////////////////////////////////////
    // Pause/Resume Dance //
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public void onPause() {
        super.onPause();
        mIsActive = false;
        mShowToastAnimOnPhotoChanged = false;
        // The GL root is unfrozen and the pending unfreeze dropped, so a pause within 250 ms of
        // resume cannot leave the root frozen.
        setContentPane(null);

        proxy.getGLRoot()
                .unfreeze();
        mHandler.removeMessages(MSG_UNFREEZE_GLROOT);
        hideConfirmView();

        if (mModel != null)
            mModel.pause();
        mPhotoView.pause();
        onCommitDeleteImage();
        // The shared thumbnail pool is emptied on every pause.
        clearBitmapPool(MediaItem.getThumbPool());
    }

    public static void clearBitmapPool(BitmapPool pool) {
        if (pool != null)
            pool.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no model there is nothing to show, so the state finishes itself.
        if (mModel == null) {
            if (proxy.getStateManager() != null) {
                proxy.getStateManager().finishState(this);
            }
            return;
        }
        // The transition index is applied before freezing so the model starts at the right item.
        transitionFromAlbumPageIfNeeded();

        // Stays frozen until MSG_UNFREEZE_GLROOT or onCurrentImageUpdated.
        proxy.getGLRoot().freeze();

        mIsActive = true;

        setContentPane(mRootPane);

        // Exceptions from these steps are printed and swallowed, so the delayed unfreeze below is
        // still scheduled.
        try {
            mModel.resume();
            mPhotoView.resume();
            initActionBar();
            requestTitleDeferredUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hides top action 0 again after initActionBar has rebuilt the bar.
        GalleryActionBarHelper.getInstance(proxy.getActivity(), proxy).setTopActionVisibility(
                0,
                false);

        mHandler.sendEmptyMessageDelayed(MSG_UNFREEZE_GLROOT, UNFREEZE_GLROOT_TIMEOUT);
    }

    @Override
    public void onDestroy() {
        mOrientationManager.removeListener(this);
        proxy.getGLRoot().setOrientationSource(null);
        mPhotoView.destroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
        System.gc();
        // Removes every pending message so no handler case runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (proxy instanceof Gallery) {
            ((Gallery) proxy).exitPhotoPage();
        }
        GalleryBridge.disableSlide(proxy, false);
        super.onDestroy();
    }

    @Override
    public void onCurrentImageUpdated() {
        // Unfreezes as soon as the current image is ready, ahead of the timeout.
        proxy.getGLRoot().unfreeze();
    }

    @Override
    public void onOrientationCompensationChanged() {
        proxy.getGLRoot().requestLayoutContentPane();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Does nothing while no photo is current.
     */
    public void onRightViewClicked() {
        Path path = getCurrentPhotoPath();
        if (path != null) {
            GallerySelectionManager.getInstance().toggle(path);
            updateRightView(path);
        }
    }

    public void updateRightView(Path path) {
        if (mActionBarRight != null) {
            if (GallerySelectionManager
                    .getInstance()
                    .isSelected(path)) {
                mActionBarRight.setImageResource(R.drawable.gallery_photo_green_select);
            } else {
                mActionBarRight.setImageResource(R.drawable.gallery_photo_unselect);
            }
        }
    }

    private void updateRightView() {
        Path path = getCurrentPhotoPath();
        if (path != null) {
            updateRightView(path);
        }
    }

    /**
     * Collapses bursts of requests: a call at t=0 queues a message for t=50; a second call at t=30
     * moves the deadline to 80, so the handler at t=50 sees 30 ms left and re-posts.
     */
    private void requestTitleDeferredUpdate() {
        mDeferUpdateTitleUntil = SystemClock.uptimeMillis() + 50;
        if (!mDeferredUpdateTitleWaiting) {
            mDeferredUpdateTitleWaiting = true;
            mHandler.sendEmptyMessageDelayed(MSG_TITLE_UPDATE_DEFERRED,
                    50);
        }
    }

    public Path getCurrentPhotoPath() {
        return mCurrentPhoto != null ? (mCurrentPhoto.getPath()) : null;
    }

    /**
     * Only items with a content URI are rotated by 90; an exception from rotate is caught and
     * discarded.
     */
    public void rotate(MediaItem curPhoto) {
        if (curPhoto != null && curPhoto.getContentUri() != null) {
            try {
                curPhoto.rotate(90);
            } catch (Exception e) {

            }
        }
    }

    private void updateUIForCurrentPhoto() {
        if (mCurrentPhoto == null)
            return;

        // When bit 0x8000 of the supported operations is set, picture-center callbacks are
        // enabled; onPictureCenter turns them off after the first one.
        if ((mCurrentPhoto.getSupportedOperations()
                & 0x8000) != 0) {
            mPhotoView.setWantPictureCenterCallbacks(true);
        }

        updateTitle();
        updateRightView();
    }

    public void updateTitle() {
        if (mActionBarMiddle == null)
            return;
        if (mMediaSet == null || mModel == null)
            return;

        // Shows a one-based position over the set size: model index 2 in a 10-item set gives
        // "3/10". A negative index leaves the text unchanged, and mCurrentIndex is synced from the
        // model.
        int currentIndex = mModel.getCurrentIndex();
        if (currentIndex >= 0) {
            mCurrentIndex = mModel.getCurrentIndex();
            currentIndex += 1;
            int totalNum = mMediaSet.getMediaItemCount();
            this.mActionBarMiddle.setText(currentIndex + "/"
                    + totalNum);
        }
    }

    public void updateCurrentPhoto(MediaItem photo) {
        // Compares by identity, so passing the same object twice skips the UI update.
        if (mCurrentPhoto == photo)
            return;
        mCurrentPhoto = photo;
        updateUIForCurrentPhoto();
    }

    @Override
    public void onSingleTapUp(int x, int y) {
        // 跳转到图库判断
        boolean isSystemAlbum = false;
        boolean isPicInSelectedItemMap = false;
        MediaObject item = mModel.getMediaItem(0);
        if (item == null)
            return;

        // Bit 0x4000 takes precedence and goes back; otherwise bit 0x2000 opens the gallery.
        // proxy.onSingleClick runs in both cases, but not when there is no item.
        isSystemAlbum = (item.getSupportedOperations()
                & 0x2000) != 0;
        isPicInSelectedItemMap = (item.getSupportedOperations()
                & 0x4000) != 0;

        if (isPicInSelectedItemMap) {
            onBackPressed();
        } else if (isSystemAlbum) {
            // 跳转图库
            gotoGallery();
        }
        proxy.onSingleClick();
    }

    @Override
    public void onUp() {
        proxy.onUp();
    }

    @Override
    public void onDoubleTap(float x, float y) {
        proxy.onDoubleClick();
    }

    @Override
    public void onPictureCenter() {
        mPhotoView.setWantPictureCenterCallbacks(false);
    }

    public void postEnterAnimEnd() {
        mHandler.sendEmptyMessage(MSG_ENTER_ANIM_END);
    }

    public void postExit() {
        mHandler.sendEmptyMessage(MSG_GOTO_BACK);
    }

    /**
     * Drops the first 11 characters of the path string, takes the text up to the next slash and
     * parses it as an int. A shorter string, a missing slash or a non-numeric segment makes this
     * throw.
     */
    public int getCurrentFolderHasCode(Path current) {
        String first = current.toString();
        String second = first.substring(11, first.length());
        String val = second.substring(0, second.indexOf("/"));
        return Integer.valueOf(val);
    }

    public void transitionFromAlbumPageIfNeeded() {
        // The hint defaults to -1, and a value outside the set's item range is ignored; onResume
        // calls this only once mModel exists, so mMediaSet is set.
        final int index = proxy.getTransitionStore().get(
                KEY_INDEX_HINT, Integer.valueOf(-1));
        if (index >= 0) {
            if (index >= 0 && index < mMediaSet.getMediaItemCount()) {
                this.mCurrentIndex = index;
                mModel.moveTo(mCurrentIndex);
            }
        }
    }

    /**
     * Reads the PhotoView position controller's fields directly; the size comes from the
     * controller's own state.
     */
    public float getViewW() {
        return mPhotoView.mPositionController.mViewW;
    }

    public float getViewH() {
        return mPhotoView.mPositionController.mViewH;
    }

    public float getAnimProgress() {
        return mPhotoView.mPositionController.animProgress;
    }

    public void setEnableAlphaBg2(boolean isenable) {
        mPhotoView.setEnableAlphaBg2(isenable);
    }

    /**
     * Root pane wrapping the PhotoView: it lays the view out at full size, renders it through a
     * view-point matrix centred on the pane, and consumes touches that reach the pane itself.
     */
    public final GLView mRootPane = new GLView() {

        // Set to 0.3 metres converted to pixels in the initializer below.
        private float mUserDistance; // in pixel

        private final float[] mMatrix = new float[16];

        {
            mUserDistance = GalleryUtils.meterToPixel(0.3f);
        }

        @Override
        public void onLayout(
                boolean changeSize, int l, int t, int r, int b) {
            mPhotoView.layout(0, 0, r - l, b - t);
            int cX = (r - l) / 2;
            int cY = (b - t) / 2;
            // The matrix places the viewer at the pane centre, mUserDistance in front of the
            // content, and is recomputed on each layout.
            GalleryUtils.setViewPointMatrix(mMatrix, cX, cY,
                    -mUserDistance);
        }

        @Override
        public void render(GLCanvas canvas) {
            // The matrix change is confined to this pane's subtree by the matching restore after
            // the children render.
            canvas.save(2);
            canvas.multiplyMatrix(mMatrix, 0);

            super.render(canvas);

            canvas.restore();

        }

        @Override
        public void renderBackground(GLCanvas view) {
            super.renderBackground(view);

            Animation transition = mTransition;
            // The alpha background is off while a state transition animation runs and back on
            // otherwise.
            if (transition != null && transition.isActive()) {
                mPhotoView.setEnableAlphaBg(false);
            } else {
                mPhotoView.setEnableAlphaBg(true);
            }
        }

        @Override
        public boolean onTouch(MotionEvent event) {
            return true;
        }

    };

    public boolean isScaled() {
        return mPhotoView.mPositionController.isScaled();
    }

    /**
     * True while any of the three enter-animation flags of the position controller is set.
     */
    public boolean isEnterAnim() {
        return mPhotoView.mPositionController.startEnterAnimPrepare
                || mPhotoView.mPositionController.startEnterAnimX
                || mPhotoView.mPositionController.startEnterAnimY;
    }

    public boolean isExitback() {
        return mPhotoView.mPositionController.isExitback();
    }

    public PhotoDataAdapter getPhotoDataAdapter() {
        return (PhotoDataAdapter) mModel;
    }

    public boolean upOrDownAnimExit() {
        return true;
    }

    public boolean backAnimExit() {
        return false;
    }

    public void doExitAnim() {
        // Starts the exit only if one is not already running.
        if (!mPhotoView.mPositionController.isExitback()) {
            mPhotoView.exitback();
        }
    }

    /**
     * Builds an exit target at 70% of the view size, centred horizontally, with posY sign
     * following downY. A 1000x2000 view gives width 700, height 1400 and posX -350; downY -5 gives
     * posY -2400.
     */
    public void setGalleryPhotoPositon(int downY) {
        if (mGalleryPhotoPositon == null)
            mGalleryPhotoPositon = new GalleryPhotoPositon();
        mGalleryPhotoPositon.width = (int) (getViewW() * 0.7f);
        mGalleryPhotoPositon.height = (int) (getViewH() * 0.7f);
        mGalleryPhotoPositon.posX = -mGalleryPhotoPositon.width / 2;
        if (downY < 0) {
            mGalleryPhotoPositon.posY = -2400;
        } else {
            mGalleryPhotoPositon.posY = 2400;
        }
    }

    /**
     * PhotoView's model plus lifecycle and emptiness calls; onCreate installs a PhotoDataAdapter,
     * which getPhotoDataAdapter casts back to.
     */
    public interface Model extends PhotoView.Model {
        public void resume();

        public void pause();

        public boolean isEmpty();

        public void setCurrentPhoto(Path path, int indexHint);
    }
}
