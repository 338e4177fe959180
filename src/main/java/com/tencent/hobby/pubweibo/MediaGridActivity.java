/*
 * Shows one local media folder as a four-column grid where the user picks images, or picks a
 * single video, for a post. onCreate reads the intent, builds the views and adapter, then
 * registers listeners. Selection, load-progress and send events arrive through StickyEventBus
 * subscriptions on the main thread; all of them are collected in compositeSubscription and dropped
 * in onDestroy. Selection state lives in the MediaSelectionManager and LocalMediaMananger
 * singletons, so this page only mirrors it in the bottom bar and grid cells. Video picks are
 * checked for length and format, and get a cover before the completion event is posted.
 */
package com.tencent.hobby.pubweibo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.ObservableList.ObservableArrayList;
import com.tencent.hobby.alvelia.ObservableList.ObservableList;
import com.tencent.hobby.pubweibo.adapter.GridMediaAdapter;
import com.tencent.hobby.pubweibo.event.LocalMediaLoadRealCompleteEvent;
import com.tencent.hobby.pubweibo.event.LocalMediaSelectChangeEvent;
import com.tencent.hobby.pubweibo.event.LocalMediaSelectCompleteEvent;
import com.tencent.hobby.pubweibo.event.PubVideoSendEvent;
import com.tencent.hobby.pubweibo.intentconfig.MediaImagePreviewActivityIntentConfig;
import com.tencent.hobby.pubweibo.mananger.LocalMediaMananger;
import com.tencent.hobby.pubweibo.mananger.MediaSelectionManager;
import com.tencent.hobby.pubweibo.pojo.LocalMedia;
import com.tencent.hobby.pubweibo.pojo.LocalMediaFolder;
import com.tencent.hobby.pubweibo.presenter.MediaFolderListPresenter;
import com.tencent.hobby.alvelia.util.UploadLog4Pub;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import com.tencent.hobby.pubweibo.utils.VideoCoverHelper;
import com.tencent.hobby.pubweibo.utils.WeiboLogicUtil;
import com.tencent.hobby.alvelia.videocompress.RecordVideoHelper;
import com.tencent.hobby.pubweibo.view.GridSpacingItemDecoration;
import com.tencent.hobby.alvelia.view.TitleBar;

import app.rx.StickyEventBus;
import app.task.pool.IoThreadPool;
import app.util.ClickUtils;
import app.download.config.FileUtils2;
import app.util.MobileUtil;
import app.permission.PermissionFeature;
import app.permission.PermissionPrompts;
import app.permission.PermissionUtil;
import report.api.click.ClickReporter;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import com.tencent.hobby.alvelia.BaseActivity;

/**
 * 媒体选择页面
 */
public class MediaGridActivity extends BaseActivity implements View.OnClickListener {
    //页面展示的媒体类型
    public int mediaType = 0;
    //当前展示的文件夹
    public LocalMediaFolder folder;
    /**
     * Intent extra key for the most items the adapter lets the user pick; getIntentData falls back
     * to 9 when the extra is absent.
     */
    public static final String KEY_MAX_GRIDE_COUNT = "KEY_MAX_GRIDE_COUNT";
    //页面初始化最大可选数量
    public int maxCount;

    /**
     * Column count for the grid layout manager.
     */
    public final static int SPAN_COUNT = 4;
    public static String TAG = "MediaGridActivity";
    //标题栏
    public TitleBar titleBar;
    public ViewGroup titleBarLayout;
    //标题
    public TextView textViewTitle;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    //从哪里进入相册
    public String from;
    public GridMediaAdapter gridMediaAdapter;
    //空视图
    public TextView textViewEmpty;
    public View loadingView;

    /**
     * Bound to the main looper and created before initView, because initView calls
     * showLoadingDelay, which posts to it.
     */
    public Handler handler;
    public Subscription subscriptionSelectEvent;
    public Subscription subscriptionSelectComplete;
    public CompositeSubscription compositeSubscription;
    //gridMediaview 当前可见
    public boolean isCurrentActivityVisible = false;
    public TextView textViewConfirm;
    public TextView textViewCancle;
    public TextView textViewPreview;
    public TextView textViewSelectNum;
    public RelativeLayout relativeLayoutBottomBar;

    /**
     * Shown only in video mode, with the supported length range.
     */
    public TextView videoLengthTips;

    /**
     * 监听list变化
     */
    public static class GridOnListChangedCallback extends ObservableList.OnListChangedCallback {
        /**
         * Weak references let this callback sit on the folder's list, which is owned by the
         * LocalMediaMananger singleton, without keeping the adapter or folder reachable after the
         * page goes away.
         */
        public WeakReference<GridMediaAdapter> mediaAdapterWeakReference;
        public WeakReference<LocalMediaFolder> folderWeakReference;

        public GridOnListChangedCallback(WeakReference<GridMediaAdapter> mediaAdapterWeakReference, WeakReference<LocalMediaFolder> folderWeakReference) {
            this.mediaAdapterWeakReference = mediaAdapterWeakReference;
            this.folderWeakReference = folderWeakReference;
        }


        @Override
        public void onChanged(ObservableList sender) {
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            // Only insertions are forwarded, with the list's own positions passed straight to the
            // adapter; the other change kinds are ignored here, and full refreshes come from the
            // load events instead.
            mediaAdapterWeakReference.get().notifyItemRangeInserted(positionStart,itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
        }
    }

    /**
     * Kept in a field so onDestroy can detach the same instance that initListener attached.
     */
    public GridOnListChangedCallback gridOnListChangedCallback = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_grid_layout);
        // Must come before initView, because the adapter is built from mediaType, folder and
        // maxCount.
        getIntentData();
        LocalMediaMananger.getInstance().initData();
        handler = new Handler(getMainLooper());
        // initView comes before initListener, which needs the title bar, buttons and adapter to
        // exist.
        initView();
        initListener();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.showBackBtn();
        titleBar.setTitleText(getPageTitle());
        if (titleBar.getRightBtn() != null) {
            titleBar.getRightBtn().setVisibility(View.VISIBLE);
            titleBar.getRightBtn().setText("取消");
        }

        textViewConfirm = (TextView) findViewById(R.id.media_grid_confirm);
        textViewPreview = (TextView) findViewById(R.id.media_grid_preview);
        textViewEmpty = (TextView) findViewById(R.id.media_grid_emptyView);
        loadingView = findViewById(R.id.media_grid_loading_view);
        videoLengthTips = findViewById(R.id.videoLengthTips);
        relativeLayoutBottomBar = (RelativeLayout) findViewById(R.id.media_grid_bottom_bar);
        recyclerView = (RecyclerView) findViewById(R.id.media_grid_recyclerView);
        gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 4, false));
        // The adapter receives the folder and the max count directly, so the grid shows that
        // folder's media and enforces the pick limit itself.
        gridMediaAdapter = new GridMediaAdapter(mediaType, this, folder,maxCount);
        recyclerView.setAdapter(gridMediaAdapter);
        // Video mode (type 1) hides preview and confirm; a video is chosen by tapping its cell,
        // which runs onItemClicked4Video and posts completion from there.
        if (mediaType == 1) {
            videoLengthTips.setVisibility(View.VISIBLE);
            videoLengthTips.setText("仅支持上传1-60秒的视频");
            textViewPreview.setVisibility(View.GONE);
            textViewConfirm.setText("上传");
            textViewConfirm.setVisibility(View.GONE);
        } else {
            videoLengthTips.setVisibility(View.GONE);
            textViewPreview.setVisibility(View.VISIBLE);
            textViewConfirm.setVisibility(View.VISIBLE);
            textViewConfirm.setEnabled(false);
        }
        // The count comes from the shared selection manager, so picks made before this page opened
        // show up at once.
        updateSelectedNum(MediaSelectionManager.getInstance().getAllSelectMedia().size());
        showLoadingDelay();
    }


    /**
     * 获取传递参数
     */
    private void getIntentData() {
        if (getIntent() != null) {
            // If anything here throws, the stack trace is printed and the fields keep whatever was
            // already set; folder can then stay null.
            try {
                mediaType = getIntent().getIntExtra("type", 0);
                folder = LocalMediaMananger.getInstance().getFolderByFolderPath(getIntent().getStringExtra("folder"));
                maxCount = getIntent().getIntExtra(KEY_MAX_GRIDE_COUNT,9);
                // An unknown or missing folder path falls back to the root folder from
                // LocalMediaMananger.
                if (folder == null) {
                    folder = LocalMediaMananger.getInstance().rootMediaFolder;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getPageTitle() {
        // folder is null only when the root folder was also null. Then type 0 gives the all-images
        // title and type 1 the all-videos title. A folder with a name uses that name. An unnamed
        // folder falls back by type, and any other case gives an empty title.
        if (folder == null &&
                (mediaType == 0 ||
                        mediaType == 1)
        ) {
            return mediaType == 0 ? "所有图片" : "所有视频";
        } else if (folder != null) {
            if (!TextUtils.isEmpty(folder.getName())) {
                return folder.getName();
            } else {
                return mediaType == 0 ? "所有图片" : mediaType == 1 ? "所有视频" : "";
            }
        } else {
            return "";
        }

    }

    private void initListener() {
        if (titleBar.getRightBtn() != null)
        titleBar.getRightBtn().setOnClickListener(this);
        textViewPreview.setOnClickListener(this);
        textViewConfirm.setOnClickListener(this);
        // The left button is wired twice, once through the title bar hook and once on the view
        // itself; both paths quit the page and report the click.
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        if (titleBar.getLeftBtn() != null) {
            titleBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitActivity();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }


        // Every subscription below goes into this container, so one unsubscribe in onDestroy
        // releases them all.
        compositeSubscription = new CompositeSubscription();
        //监听选中状态变化
        subscriptionSelectEvent = StickyEventBus.getInstance().observe(LocalMediaSelectChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocalMediaSelectChangeEvent>() {
                    @Override
                    public void call(LocalMediaSelectChangeEvent event) {
                        // Events for other folders are dropped by comparing paths; nothing is
                        // updated when this page or the event has no folder or path.
                        if (folder == null ||
                                event.getFolder() == null ||
                                event.getFolder().getPath() == null ||
                                !event.getFolder().getPath().equals(folder.getPath())) {
                            return;
                        }
                        int selectNum = MediaSelectionManager.getInstance().getAllSelectMedia().size();
                        updateSelectedNum(selectNum);
                        LocalMedia media = event.getMedia();
                        //此时media不是mananger中实际media，需要转换下
                        LocalMedia selectedMedia = LocalMediaMananger.getInstance().getMediaByPath(media.getPath());
                        // The cell refresh is skipped only for a user click while this page is in
                        // front, between onResume and onPause. Changes made while the page is
                        // paused, or not caused by a click, refresh the matching cell.
                        boolean shouldNotify = !(event.isUserClick() && isCurrentActivityVisible);
                        // The lookup uses the manager's instance found by path. If that instance
                        // is not in this folder's list, indexOf is never reached and no cell is
                        // refreshed.
                        if (shouldNotify && folder.getMedias().contains(selectedMedia)) {
                            int pos = folder.getMedias().indexOf(selectedMedia);
                            gridMediaAdapter.notifyItemChanged(pos);
                        }
                    }
                });
        compositeSubscription.add(subscriptionSelectEvent);

        //监听选择完成事件
        subscriptionSelectComplete = StickyEventBus.getInstance().observe(LocalMediaSelectCompleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LocalMediaSelectCompleteEvent>() {
                    @Override
                    public void call(LocalMediaSelectCompleteEvent event) {
                        // Image completion, or any completion without content, closes the page.
                        // For a video with content that did not come from selection, the media is
                        // handed to LocalMediaMananger instead, and the page stays open.
                        if (event.getMediaType() == 0 || !event.isHasContent()) {
                            quitActivity();
                        } else if (event.getMediaType() == 1) {
                            if (!event.isFromSelect()) {
                                if (event.getMediaList() != null) {
                                    LocalMediaMananger.getInstance().addMediaToFolder(event.getMediaList(), false);
                                }
                            }
                        }
                    }
                });
        compositeSubscription.add(subscriptionSelectComplete);

        compositeSubscription.add(
                StickyEventBus.getInstance().observe(MediaFolderListPresenter.LocalMediaLoadCompleteEvent.class)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MediaFolderListPresenter.LocalMediaLoadCompleteEvent>() {
                            @Override
                            public void call(MediaFolderListPresenter.LocalMediaLoadCompleteEvent event) {
                                // Load finished: the pending 1.5 s check is cancelled and cleared,
                                // and the same visibility rule is applied at once.
                                if (showLoadingRunnable != null) {
                                    handler.removeCallbacks(showLoadingRunnable);
                                    showLoadingRunnable = null;
                                }
                                // The empty view is shown while the manager's summary load is not
                                // complete, and hidden once it is.
                                textViewEmpty.setVisibility(LocalMediaMananger.getInstance().loadSummaryComplete ? View.GONE : View.VISIBLE);
                                gridMediaAdapter.updateItemCount();

                            }
                        })
        );
        compositeSubscription.add(
                StickyEventBus.getInstance().observe(MediaFolderListPresenter.LocalMediaLoadCompleteEvent.class)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MediaFolderListPresenter.LocalMediaLoadCompleteEvent>() {
                            @Override
                            public void call(MediaFolderListPresenter.LocalMediaLoadCompleteEvent event) {
                                if (showLoadingRunnable != null) {
                                    handler.removeCallbacks(showLoadingRunnable);
                                    showLoadingRunnable = null;
                                }
                                textViewEmpty.setVisibility(LocalMediaMananger.getInstance().loadSummaryComplete ? View.GONE : View.VISIBLE);
                                gridMediaAdapter.updateItemCount();

                            }
                        })
        );

        compositeSubscription.add(
                StickyEventBus.getInstance().observe(LocalMediaLoadRealCompleteEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LocalMediaLoadRealCompleteEvent>() {
                    @Override
                    public void call(LocalMediaLoadRealCompleteEvent o) {
                        // When the full media load completes, the whole grid is rebound.
                        gridMediaAdapter.notifyDataSetChanged();
                    }
                })
        );

        compositeSubscription.add(
                StickyEventBus.getInstance().observe(PubVideoSendEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PubVideoSendEvent>() {
                            @Override
                            public void call(PubVideoSendEvent pubVideoSendEvent) {
                                // Once a video is sent, the picker closes.
                                quitActivity();
                            }
                        })
        );
        // Only insertions on the folder list reach the adapter through this callback.
        gridOnListChangedCallback = new GridOnListChangedCallback(
                new WeakReference<GridMediaAdapter>(gridMediaAdapter),
                new WeakReference<LocalMediaFolder>(folder)
        );
        // Only an ObservableArrayList reports changes. If the detail load has already finished, a
        // full refresh catches up on inserts made before the callback was attached.
        if (folder.getMedias() instanceof ObservableArrayList) {
            if (LocalMediaMananger.getInstance().isLoadDetailComplete()) {
                gridMediaAdapter.notifyDataSetChanged();
            }
            ((ObservableArrayList) folder.getMedias()).addOnListChangedCallback(gridOnListChangedCallback);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        //注册媒体点击事件
        gridMediaAdapter.setOnMediaItemClickListener(new GridMediaAdapter.OnMediaItemClickListener() {
            @Override
            public void onMediaItemClick(int mediaType, int position, LocalMedia media, LocalMediaFolder folder) {
                // For an image, the preview page opens at the tapped position within this folder.
                if (mediaType == 0) {
                    //图片预览
                    MediaImagePreviewActivityIntentConfig intentConfig = MediaImagePreviewActivityIntentConfig.create(
                            MediaGridActivity.this,
                            1,
                            position,
                            media.getPath(),
                            folder
                    );
                    intentConfig.start();
                }

                if (mediaType == 1) {
                    MediaGridActivity.this.onItemClicked4Video(media);
                }
            }
        });


        //相机占位item点击
        gridMediaAdapter.setOnCameraItemClickListener(new GridMediaAdapter.OnCameraItemClickListener() {
            @Override
            public void onCameraItemClick(int itemType) {
                // The camera opens here only when this call returns true. Otherwise opening is
                // left to requestPermissionCallback, which uses the page's mediaType rather than
                // the tapped item's itemType.
                boolean needReadCameraPermission = PermissionUtil.requestWithCallback(MediaGridActivity.this,PermissionPrompts.WEIBO_CAMERA_PROMPT, requestPermissionCallback);
                if(!needReadCameraPermission){
                    return;
                }
                openCamera(itemType);
            }
        });
    }

    /**
     * A grant opens the camera for the page's media type (0 for photo, anything else for video); a
     * denial does nothing.
     */
    public PermissionFeature.PermissionCallback requestPermissionCallback = new PermissionFeature.PermissionCallback() {
        @Override
        public void onPermissionGrant(int requestCode) {
            openCamera(mediaType);
        }

        @Override
        public void onPermissionDenied(int requestCode) {

        }
    };


    private void onItemClicked4Video(final LocalMedia media) {
        // Duration divided by 1000 with integer division: 999 gives 0 and is rejected, while 1999
        // gives 1 and passes.
        if (media.getDuration() / 1000 < 1) {
            TipsToast.getInstance().showTipsWarning("视频时长不能小于1秒");
            return;
        }
        int maxDuration = RecordVideoHelper.getVideoMaxDuration();
        // Example: with a max of 120, a clip whose duration/1000 is 130 is rejected. Because 120
        // is over 90, the tip reads in minutes, 120/60.0 = 2.0. A max of 60 gives a tip in
        // seconds, and a max of 0 or below rejects with no tip.
        if (media.getDuration() / 1000 > maxDuration) {
            if(maxDuration > 0 && maxDuration <= 90){
                TipsToast.getInstance().showTipsWarning(String.format(Locale.getDefault(),"请选择 %d 秒内的视频",maxDuration));
            }else if(maxDuration > 90){
                TipsToast.getInstance().showTipsWarning(String.format(Locale.getDefault(),"请选择 %.1f 分钟内的视频", maxDuration/60.0f));
            }
            return;
        }
        String suffix = FileUtils2.getFileExtension(media.getPath());
        if (TextUtils.isEmpty(suffix)) {
            TipsToast.getInstance().showTipsWarning("文件无后缀名");
            return;
        }
        // Lower-casing with a fixed locale lets "MP4" match as well; any suffix other than mp4 is
        // refused, and the tip names it.
        suffix = suffix.toLowerCase(Locale.US);
        if (!suffix.equals("mp4")) {
            TipsToast.getInstance().showTipsWarning(
                    String.format(getString(R.string.weibo_select_video_format_not_support), suffix)
            );
            return;
        }
        // With an existing large thumbnail file, the single-item completion event is posted at
        // once, with no cover work.
        if (!TextUtils.isEmpty(media.getBigThumbnailPath()) && new File(media.getBigThumbnailPath()).exists()) {
            ArrayList<LocalMedia> items = new ArrayList<>(1);
            items.add(media);
            StickyEventBus.getInstance().post(new LocalMediaSelectCompleteEvent(mediaType, true, items, true));
        } else {

            // Otherwise the loading view stays up while a cover sized to the screen's longer side
            // is made on the IO pool; on success, the returned path is saved on the media before
            // posting the same single-item event.
            loadingView.setVisibility(View.VISIBLE);
            // Adding this to compositeSubscription means a cover still in progress is dropped when
            // the page is destroyed, and neither callback then runs.
            compositeSubscription.add(VideoCoverHelper.tryGetCover(media.getPath(), MobileUtil.getMaxDisplaySide(), MobileUtil.getMaxDisplaySide()).subscribeOn(Schedulers.from(IoThreadPool.getInstance().getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String path) {
                    loadingView.setVisibility(View.GONE);
                    media.setBigThumbnailPath(path);
                    ArrayList<LocalMedia> items = new ArrayList<>(1);
                    items.add(media);
                    StickyEventBus.getInstance().post(new LocalMediaSelectCompleteEvent(mediaType, true, items, true));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On failure, the loading view is hidden and the tip says upload is not
                    // supported; nothing is posted.
                    loadingView.setVisibility(View.GONE);
                    UploadLog4Pub.i(TAG, "error when getcover" + throwable.getMessage());
                    TipsToast.getInstance().showTipsWarning("获取视频封面失败，不支持上传。");
                }
            }));
        }
    }


    /**
     * Example: 3 picks enable both buttons and set the confirm text to "3 完成"; 0 disables both and
     * restores the plain text. The text is updated in video mode too, even though confirm is
     * hidden there.
     */
    private void updateSelectedNum(int num) {
        if (num > 0) {
            textViewConfirm.setEnabled(true);
            textViewConfirm.setText(num + " 完成");
            textViewPreview.setEnabled(true);
        } else {
            textViewConfirm.setEnabled(false);
            textViewConfirm.setText("完成");
            textViewPreview.setEnabled(false);
        }
    }

    /**
     * Non-null only while the delayed empty-view check is pending; the load-complete handler
     * clears it.
     */
    public Runnable showLoadingRunnable = null;

    private void showLoadingDelay() {
        // If loading has not finished within 1500 ms, this shows the empty view; a load-complete
        // event before then cancels it.
        showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                textViewEmpty.setVisibility(LocalMediaMananger.getInstance().loadSummaryComplete ? View.GONE : View.VISIBLE);
            }
        };
        handler.postDelayed(showLoadingRunnable, 1500);

    }


    private void scrollToEnd() {
        if (gridMediaAdapter != null && gridMediaAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(gridMediaAdapter.getItemCount() - 1);
        }
    }


    /**
     * 打开系统相机或视频
     */
    private void openCamera(int mediaMimeType) {
        // 0 opens the photo screen; any other value opens video recording.
        if (mediaMimeType == 0) {
            //拍照
            WeiboLogicUtil.openTakePhotoActivity(this);
        } else {
            //录视频
            WeiboLogicUtil.openCameraRecordActivity(this, null);
        }

    }


    @Override
    public void onBackPressed() {
        quitActivity();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored, but the click is still reported below.
        if(!ClickUtils.isFastClick()) {
            int viewId = v.getId();
            if (viewId == R.id.right_btn) {
                //退出当前页面
                StickyEventBus.getInstance().post(new LocalMediaSelectCompleteEvent(mediaType, false, null, true));
            } else if (viewId == R.id.media_grid_confirm) {
                //确定选中的图片、视频
                StickyEventBus.getInstance().post(new LocalMediaSelectCompleteEvent(mediaType, true, MediaSelectionManager.getInstance().getAllSelectMedia(), true));
            } else if (viewId == R.id.media_grid_preview) {
                LocalMediaFolder rootMediaFolder = LocalMediaMananger.getInstance().rootMediaFolder;
                // Preview always shows the root folder's selection, starting at index 0, and does
                // nothing when that selection is empty.
                if (rootMediaFolder != null && !rootMediaFolder.getSelectMedias().isEmpty()) {
                    MediaImagePreviewActivityIntentConfig intentConfig = MediaImagePreviewActivityIntentConfig.create(
                            MediaGridActivity.this,
                            1,
                            LocalMediaMananger.getInstance().rootMediaFolder.getSelectMedias(),
                            0,
                            LocalMediaMananger.getInstance().rootMediaFolder
                    );
                    intentConfig.start();
                }
            }
        }
        ClickReporter.getInstance().reportClick(v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every event and cover subscription, so no handler touches the views after
        // destruction.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }

        // The folder list belongs to the manager singleton, so without this removal it would keep
        // calling the callback for a dead page.
        if (gridOnListChangedCallback != null && folder.getMedias() instanceof ObservableArrayList) {
            ((ObservableArrayList) folder.getMedias()).removeOnListChangedCallback(gridOnListChangedCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag feeds the select-change filter: while paused, every selection change refreshes
        // its cell.
        isCurrentActivityVisible = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        isCurrentActivityVisible = true;

    }

    /**
     * Each view is null-checked, so calling this before initView changes nothing.
     */
    public void applyTheme() {
        if (titleBar != null) {
            titleBar.applyTitleBarTheme(this);
        }
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.view_bg_color));
        }
        if (relativeLayoutBottomBar != null) {
            relativeLayoutBottomBar.setBackgroundColor(getResources().getColor(R.color.view_bg_color));
        }
        if (textViewPreview != null) {
            textViewPreview.setTextColor(getResources().getColorStateList(R.color.weibo_preview_button_selector));
        }
        if (textViewConfirm != null) {
            textViewConfirm.setBackgroundResource(R.drawable.weibo_confirm_button_selector);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter sees the touch twice: before dispatch with a placeholder result, and after
        // it with the real result that is returned.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
