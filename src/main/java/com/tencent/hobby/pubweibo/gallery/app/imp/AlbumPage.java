/*
 * Shows one media set as a grid of thumbnails inside a GL root pane and opens the item the user
 * picks. onCreate reads the bundle to find the media set and build the data loader, then builds
 * the slot view and renderer and a handler tied to the GL root. onResume installs the root pane
 * and top bar, resumes the loader and renderer, and requests a sync until one returns 0.
 * mLoadingBits is set and cleared by the loader listener and the sync callback, so the sync error
 * toast can appear only when both are idle. A tap either toggles selection, or posts a delayed
 * message that calls pickPhoto, which hands a video to the bridge or starts PhotoPage for a
 * result.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.controller.PubWeiboBossController;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.gallery.anim.StateTransitionAnimation;
import com.tencent.hobby.pubweibo.gallery.app.ActivityState;
import com.tencent.hobby.pubweibo.gallery.app.AlbumDataLoader;
import com.tencent.hobby.pubweibo.gallery.app.LoadingListener;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalAlbumBase;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalAllAlbum;
import com.tencent.hobby.pubweibo.gallery.ui.AbstractSlotView;
import com.tencent.hobby.pubweibo.gallery.ui.GLCanvas;
import com.tencent.hobby.pubweibo.gallery.ui.GLRoot;
import com.tencent.hobby.pubweibo.gallery.ui.GLView;
import com.tencent.hobby.pubweibo.gallery.ui.GallerySelectionManager;
import com.tencent.hobby.pubweibo.gallery.ui.SynchronizedHandler;
import com.tencent.hobby.pubweibo.gallery.ui.imp.AlbumSlotRenderer;
import com.tencent.hobby.pubweibo.gallery.ui.imp.SlotView;
import com.tencent.hobby.pubweibo.gallery.util.Future;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;
import com.tencent.hobby.pubweibo.pojo.VideoWeibo;
import com.tencent.hobby.pubweibo.utils.CommonUtils;

import report.api.click.ClickReporter;

/**
 * 单个文件夹下的所有图片展示页
 *
 */
public class AlbumPage extends ActivityState implements MediaSet.SyncListener {
	public static final String TAG = "AlbumPage";

	/**
	 * Bundle keys read in initializeData: the media path is parsed into mMediaSetPath, and the
	 * title is what the top bar shows.
	 */
	public static final String KEY_MEDIA_PATH = "media-path";
	public static final String KEY_PARENT_MEDIA_PATH = "parent-media-path";
	public static final String KEY_ALBUM_TITLE = "album-title";

	/**
	 * The only message mHandler accepts; arg1 carries the slot index and arg2 the cluster index
	 * for pickPhoto.
	 */
	public static final int MSG_PICK_PHOTO = 0;

	/**
	 * Converted to pixels in onCreate; the negated pixel value is the eye distance in the
	 * view-point matrix.
	 */
	public static final float USER_DISTANCE_METER = 0.3f;
	/**
	 * Request code passed when PhotoPage is started for a result.
	 */
	public static final int REQUEST_PHOTO = 2;

	public MediaSet mMediaSet;

	/** SlotView :图片列表 */
	public SlotView mSlotView;
    /**SlotView中的每一个图片条目Renderer : AlbumSlotRenderer*/
	public AlbumSlotRenderer mAlbumSlotRenderer;

	public String mParentMediaSetString;
	public boolean mIsActive = false;

	public float mUserDistance;

	/** 数据源加载器 */
	public AlbumDataLoader mAlbumDataLoader;

	public Future<Integer> mSyncTask = null;
	public int mSyncResult;
	/**
	 * Mask of BIT_LOADING_RELOAD and BIT_LOADING_SYNC; 0 means neither a reload nor a sync is
	 * pending, e.g. both set gives 3.
	 */
	public int mLoadingBits = 0;
	/**
	 * Set only by a sync result of 0; once true, onResume stops requesting syncs.
	 */
	public boolean mInitialSynced = false;
	public boolean mLoadingFailed;
	/**
	 * Reset on every pause and resume, set after the first load finishes.
	 */
	public boolean mHasCheckUpdated;

	public VideoWeibo mVideoWeiBo;
	public static final int BIT_LOADING_RELOAD = 1;
	public static final int BIT_LOADING_SYNC = 2;

	public Path mMediaSetPath;

	public String mScene;

	public Handler mHandler;

	public String topicId;
	public String topicName;
	public String albumId;
	public boolean isShowTopicEntrance;

	public TextView mActionBarMiddle;
	public TextView mActionBarLeft;
	public TextView mActionBarRight;
	public String mTopicKeyName;
	public String mAlbumTitle;

	/**
	 * Cluster index of the last pickPhoto call, with negative values stored as 0.
	 */
	public int mLastSelectClusterIndex = 0;

	/**
	 * 4x4 view-point matrix, written in onMyLayout and applied to every render of the root pane.
	 */
	public final float[] mMatrix = new float[16];

	/** 根View */
	public final GLView mRootPane = new GLView() {
		@Override
		public void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			onMyLayout(changed, left, top, right, bottom);
		}

		// 保存矩阵状态，应用视点矩阵后渲染子view，再恢复状态
		@Override
		public void render(GLCanvas canvas) {
			// Saving first lets restore undo the multiplied view-point matrix once the children
			// have been drawn.
			canvas.save(2);
			canvas.multiplyMatrix(mMatrix, 0);
			super.render(canvas);
			canvas.restore();
		}
	};

	/** 展示加载数据变化的Listener */
	public class MyLoadingListener implements LoadingListener {

		private MyLoadingListener() {}

		@Override
		public void onLoadingStarted() {
			// Setting the reload bit holds back the sync error toast until onLoadingFinished
			// clears it.
			setLoadingBit(BIT_LOADING_RELOAD);
			mLoadingFailed = false;
			mSlotView.startLoading();
		}

		@Override
		public void onLoadingFinished(boolean loadingFailed) {
			mSlotView.finishLoading();
			mSlotView.invalidate();
			clearLoadingBit(BIT_LOADING_RELOAD);
			mLoadingFailed = loadingFailed;
			// Runs after the reload bit is cleared, so if no sync is pending the check sees
			// mLoadingBits as 0.
			showSyncErrorIfNecessary(loadingFailed);

			if (!mHasCheckUpdated) {

				mHasCheckUpdated = true;
			}


			// Only local albums are reported: an empty one by its bucket id, any other one with
			// its current item count.
			if (proxy instanceof Gallery) {
                Gallery gallery = (Gallery) proxy;
				if (mMediaSet instanceof LocalAlbumBase && mMediaSet.getMediaItemCount() == 0) {
                    gallery.thisAlbumIsEmpty(((LocalAlbumBase) mMediaSet).getBucketId());
				} else if (mMediaSet instanceof LocalAlbumBase){
					gallery.updateFolderMediaItemCount(((LocalAlbumBase) mMediaSet).getBucketId(), mMediaSet.getMediaItemCount());
				}
			}
		}
	}

	/** 将指定的bit清除出加载相关的bits */
	private void clearLoadingBit(int loadTaskBit) {
		// Example: bits 3 with bit 1 cleared leave 2, so only the sync is still pending.
		mLoadingBits &= ~loadTaskBit;
	}

	/**
	 * Rebuilds the top bar on each resume: it clears old actions, makes the bar visible with the
	 * value 0, and inflates this page's bar layout.
	 */
	private void initActionBar() {

		GalleryActionBarHelper helper = GalleryActionBarHelper.getInstance(proxy.getActivity(), proxy);

		helper.clear();

		helper.setTopActionVisibility(
				0, false);


		View v = helper.addTopCustomActionView(
				R.layout.gallery_albumpage_topbar);
		// The helper gives null when it has no top bar; the text view fields then stay unset.
		if(v == null) {
			return;
		}

		mActionBarMiddle  = (TextView) v.findViewById(R.id.album_page_title);
		mActionBarMiddle.setText(mMediaSet.getName());
		mActionBarMiddle.setText(mAlbumTitle);
		mActionBarMiddle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the title scrolls the grid back to the top.
				mSlotView.setScrollPositionDelayUpdate(0);
				mSlotView.invalidate();
				ClickReporter.getInstance().reportClick(arg0);
			}
		});

		mActionBarLeft = (TextView) v.findViewById(R.id.album_page_left);
		mActionBarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((Gallery) proxy.getActivity()).openDrawer();
				ClickReporter.getInstance().reportClick(arg0);
			}
		});

		mActionBarRight = (TextView) v.findViewById(R.id.album_page_right);
		mActionBarRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				ClickReporter.getInstance().reportClick(arg0);
			}
		});

		GalleryUtils.setTextColor2(proxy, mActionBarMiddle);
		GalleryUtils.setTextColor2(proxy, mActionBarLeft);
		GalleryUtils.setTextColor2(proxy, mActionBarRight);
		View view = v.findViewById(R.id.album_page_line);
		GalleryUtils.setLineColor(proxy, view);
	}



	// 布局SlotView，并按根面板尺寸更新视点矩阵
	public void onMyLayout(boolean changed, int left, int top, int right, int bottom) {

		// The bottom preview bar plus an 8dp margin is kept free; the grid fills the space from
		// below the top bar down to it.
		int previewBarHeight = GalleryUtils.dpToPixel(8)
				+ proxy.getResources().getDimensionPixelSize(R.dimen.gallery_preview_bar_height);
        GalleryActionBarHelper helper = GalleryActionBarHelper.getInstance(proxy.getActivity(), proxy);
        int topBarHeight = helper.getTopBarHeight();
		mAlbumSlotRenderer.setHighlightItemPath(null);
		mAlbumSlotRenderer.setHighlightItemPath(null);
		mSlotView.layout(left, topBarHeight, right, bottom - previewBarHeight);
		// Places the eye over the centre of the pane, e.g. a 720x1280 pane gives (360, 640,
		// -mUserDistance).
		GalleryUtils.setViewPointMatrix(mMatrix, (right - left) / 2, (bottom - top) / 2, -mUserDistance);
	}

	@Override
	public void onBackPressed() {
		onUpPressed();
	}

	private void onUpPressed() {
		super.onBackPressed();
	}

	private void onDown(int index) {
		mAlbumSlotRenderer.setPressedIndex(index);
	}

	/**
	 * A following long press clears the pressed slot with -1; otherwise the renderer gets a
	 * press-up.
	 */
	private void onUp(boolean followedByLongPress) {
		if (followedByLongPress) {
			mAlbumSlotRenderer.setPressedIndex(-1);
		} else {
			mAlbumSlotRenderer.setPressedUp();
		}
	}

	/**
	 * The grid is redrawn only when the slot's item is already loaded.
	 */
	public void onLongTap(int slotIndex) {
		MediaObject item = mAlbumDataLoader.get(slotIndex);
		if (item == null) {
			return;
		}
        mSlotView.invalidate();
	}

	/**
	 * Taps are ignored while paused, when the loader is empty, at a negative index or on an item
	 * not yet loaded.
	 */
	public void onSingleTapUp(int slotIndex, int clusterIndex, AbstractSlotView.RowInfo rowInfo) {
		if (!mIsActive) {
			return;
		}

		if (mAlbumDataLoader.size() <= 0) {
			return;
		}

		if (slotIndex < 0) {
			return;
		}

		MediaObject item = mAlbumDataLoader.get(slotIndex);
		if (item == null) {
			return;
		}


		if (rowInfo != null && rowInfo.mClickGoPhoto) {
			GallerySelectionManager.getInstance().toggle(item.getPath());
			mSlotView.invalidate();
		} else {
			mAlbumSlotRenderer.setPressedIndex(slotIndex);
			mAlbumSlotRenderer.setPressedUp();
			// pickPhoto runs through the handler 10 ms later, after the press-up state has been
			// set.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PICK_PHOTO,
					slotIndex, clusterIndex), 10);
		}
	}

	/**
	 * The guards are checked again because the page can pause between the tap and this delayed
	 * call.
	 */
	public void pickPhoto(int slotIndex, int clusterIndex) {
		if (!mIsActive) {
			return;
		}

		if (slotIndex < 0) {
			return;
		}

		if (mAlbumDataLoader.size() <= 0) {
			return;
		}

		// Only slots inside the loader's active window can be opened.
		if (!mAlbumDataLoader.isActive(slotIndex)) {
			return;
		}

		proxy.getGLRoot().setLightsOutMode(true);
		MediaObject item = mAlbumDataLoader.get(slotIndex);
		if (item == null) {
			return;
		}

		Bundle data = new Bundle();
		data.putInt("index-hint", slotIndex);
		data.putString("scene", mScene);

		// 目标rect
		Rect rect = mSlotView.getSlotRect(slotIndex, mRootPane);
		StateTransitionAnimation.setCurrentPageOpenRect(rect, mRootPane.getWidth(), mRootPane.getHeight());

		// The all-items album is passed with a fixed set path; any other album passes its own
		// path.
		if (mMediaSet instanceof LocalAllAlbum) {
			data.putString("media-set-path", "/local/0");
		} else {
			data.putString("media-set-path", mMediaSetPath.toString());
		}

		data.putString("media-item-path", item.getPath().toString());
		if (clusterIndex < 0) {
			clusterIndex = 0;
		}
		mLastSelectClusterIndex = clusterIndex;

		// In video mode the topic fields are copied into mVideoWeiBo (created if absent) and the
		// file path goes to the bridge, so no PhotoPage is started; otherwise PhotoPage starts for
		// REQUEST_PHOTO.
		if(GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_VIDEO){
			Path path=item.getPath();
			MediaObject mediaObject=proxy.getDataManager().getMediaObject(path);
			if(mediaObject!=null) {
				if(mVideoWeiBo==null){
					mVideoWeiBo=new VideoWeibo();
				}
				mVideoWeiBo.topicId=topicId;
				mVideoWeiBo.topicName=topicName;
				mVideoWeiBo.albumId=albumId;
				mVideoWeiBo.isShowTopicEntrance=isShowTopicEntrance;

				GalleryBridge.sendOneVideoEvent(proxy.getActivity(), mediaObject.getFilePath(), mVideoWeiBo,mTopicKeyName);
			}

		}else{
			if (proxy.getStateManager() != null) {
				proxy.getStateManager().startStateForResult(PhotoPage.class, REQUEST_PHOTO, data);
				PubWeiboBossController.tracePreImage(mScene);
				GalleryBridge.disableSlide(proxy, true);
			}
		}



	}

	@Override
	public int getBackgroundColorId() {
		return GalleryUtils.getBackgroundColorId(proxy);
	}

	@Override
	public void onCreate(Bundle data, Bundle restoreState) {
		super.onCreate(data, restoreState);
		// Computed before the views exist, because layout reads it to build the matrix.
		mUserDistance = GalleryUtils.meterToPixel(USER_DISTANCE_METER);
		initializeData(data);
		// Views come after data because the renderer takes mAlbumDataLoader as its model.
		initializeViews();//UI初始化，但mRootPane并未进行render

		// Runs messages through the GL root; any message other than MSG_PICK_PHOTO throws
		// AssertionError.
		mHandler = new SynchronizedHandler(proxy.getGLRoot()) {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
					case MSG_PICK_PHOTO: {
						pickPhoto(message.arg1, message.arg2);
						break;
					}
					default:
						throw new AssertionError(message.what);
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAlbumDataLoader != null) {
			// Removing the listener stops late loader callbacks from reaching this page, and the
			// media set is then frozen.
			mAlbumDataLoader.setLoadingListener(null);
		}
		mMediaSet.freeze();
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsActive = false;
		mHasCheckUpdated = false;
		mAlbumSlotRenderer.setSlotFilter(null);
		mAlbumDataLoader.pause();
		mAlbumSlotRenderer.pause();



		// A cancel that throws is logged and ignored; the sync bit is cleared here so it does not
		// stay in mLoadingBits.
		if (mSyncTask != null) {
			try {
				mSyncTask.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mSyncTask = null;
			clearLoadingBit(BIT_LOADING_SYNC);//目前没有syncTask
		}
		mIsActive = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsActive = true;
		mHasCheckUpdated = false;
		// The root pane is installed before the top bar is built.
		setContentPane(mRootPane);
		initActionBar();
		// The bit is set before the loader resumes, so no error toast shows until the load
		// finishes.
		setLoadingBit(BIT_LOADING_RELOAD);
		mLoadingFailed = false;

		if (mMediaSet instanceof LocalAlbumBase) {
			((LocalAlbumBase) mMediaSet).setHasTitle(true);
		}

		mAlbumDataLoader.resume();
		mAlbumSlotRenderer.resume();
        mAlbumSlotRenderer.setPressedIndex(-1);

		if (!mInitialSynced) {
			setLoadingBit(BIT_LOADING_SYNC);
			// The future is kept so that onPause can cancel the sync.
			mSyncTask = mMediaSet.requestSync(this);


		}
	}

	/**
	 * Fills the page state from the bundle; a missing media set is reported through
	 * CommonUtils.fail, and the topic fields default to "-1", "", "-1" and true.
	 */
	private void initializeData(Bundle data) {
		mData = data;
		mMediaSetPath = Path.fromString(data.getString(KEY_MEDIA_PATH));
		mParentMediaSetString = data.getString(KEY_PARENT_MEDIA_PATH);
		mScene = data.getString("scene");
		mMediaSet = proxy.getDataManager().getMediaSet(mMediaSetPath);
		if(mMediaSet instanceof LocalAlbumBase) {
		    ((LocalAlbumBase)mMediaSet).setHasTitle(true);
		}
		mAlbumTitle = data.getString(KEY_ALBUM_TITLE);
		if (mMediaSet == null) {
			CommonUtils.fail("MediaSet is null. Path = %s", mMediaSetPath);
		}
		mAlbumDataLoader = new AlbumDataLoader(proxy, mMediaSet);
		mAlbumDataLoader.setLoadingListener(new MyLoadingListener());

		if (data.containsKey("video_weibo")) {
			mVideoWeiBo = (VideoWeibo) data.getSerializable("video_weibo");
		}

		topicId = data.getString("REQUEST_TOPIC_ID", "-1");
		topicName = data.getString("REQUEST_TOPIC_NAME", "");
		albumId = data.getString("REQUEST_ALBUM_ID", "-1");
		isShowTopicEntrance = data.getBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", true);

		mTopicKeyName = data.getString("REQUEST_TOPIC_KEY_NAME");
	}

	private void initializeViews() {
		// 初始化SlotView
		Config.AlbumPage config = Config.AlbumPage.get(proxy);
		mSlotView = new SlotView(proxy, config.slotViewSpec, 0);

		mAlbumSlotRenderer = new AlbumSlotRenderer(proxy, mSlotView, config.placeholderColor);
		mAlbumSlotRenderer.setModel(mAlbumDataLoader);
		mSlotView.setSlotRenderer(mAlbumSlotRenderer);
		mRootPane.addComponent(mSlotView);
		// listen for SlotView event
		// 注册各种动作的回调函数，默认为simpleListener
		mSlotView.setListener(new AbstractSlotView.SimpleListener() {
			@Override
			public void onDown(int index) {
				AlbumPage.this.onDown(index);
			}

			@Override
			public void onUp(boolean followedByLongPress) {
				AlbumPage.this.onUp(followedByLongPress);
			}

			@Override
			public void onSingleTapUp(int slotIndex, int clusterIndex, AbstractSlotView.RowInfo rowInfo) {
			    AlbumPage.this.onSingleTapUp(slotIndex, clusterIndex, rowInfo);
			}

			@Override
			public void onLongTap(int slotIndex) {
				AlbumPage.this.onLongTap(slotIndex);
			}
		});
	}

	@Override
	public void onSyncDone(final MediaSet mediaSet, final int resultCode) {
		Activity activity = proxy.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GLRoot root = proxy.getGLRoot();
				root.lockRenderThread();
				mSyncResult = resultCode;
				try {
					if (resultCode == 0) {
						mInitialSynced = true;
					}
					clearLoadingBit(BIT_LOADING_SYNC);
					showSyncErrorIfNecessary(mLoadingFailed);
				} finally {
					root.unlockRenderThread();
				}
			}
		});
	}

	private void showSyncErrorIfNecessary(boolean loadingFailed) {
		// 数据加载完成 && 同步失败 && 当前处于alive状态 && ：数据同步意外停止 || 在加载出现异常时无数据
		if (mLoadingBits == 0 && mSyncResult == 2
				&& mIsActive && (loadingFailed || mAlbumDataLoader.size() == 0)) {
			// Example: both bits clear, result 2, page active and loader size 0 shows the toast
			// even when loading did not fail.
			Toast.makeText(proxy.getAndroidContext(), R.string.gallery_sync_album_error, Toast.LENGTH_LONG).show();
		}
	}

	private void setLoadingBit(int loadTaskBit) {
		// Example: bits 2 with bit 1 set become 3.
		mLoadingBits |= loadTaskBit;
	}

}
