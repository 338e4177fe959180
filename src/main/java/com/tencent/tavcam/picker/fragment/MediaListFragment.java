/*
 * Shows a four-column grid of local media thumbnails for one media type and keeps it in step with
 * a data provider that each subclass creates in initDataProvider. The fragment lifecycle drives
 * that provider: onActivityCreated builds it, onResume, onPause and setUserVisibleHint pass state
 * on, and onDestroy destroys it. The provider reports back through onMediaLoad, onMediaAdd and
 * onMediaCheckDelete, which fill the adapter and switch between the grid and a blank prompt. When
 * the provider scans in pages, scrolling down near the end appends its cached items, and
 * mLoadingMore keeps appends one at a time.
 */
package com.tencent.tavcam.picker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.picker.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.picker.CancelableTask;
import com.tencent.tavcam.picker.EmptyPromptView;
import com.tencent.tavcam.picker.adapter.MediaListAdapter;
import com.tencent.tavcam.picker.adapter.MediaListItemDecoration;
import com.tencent.tavcam.picker.data.AlbumData;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.picker.interfaces.IMediaDataProvider;
import com.tencent.tavcam.picker.provider.MediaDataProvider;

import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import report.api.exposure.PageExposureReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the media type, the title for the empty prompt and initDataProvider, which
 * must assign mDataProvider for the lifecycle calls and paging to reach a provider.
 */
public abstract class MediaListFragment extends BaseFragment implements IMediaDataProvider {

    public static final String TAG = "MediaListFragment";

    /**
     * Used three ways: for the grid span count, for the item decoration, and by setItemImageSize
     * to derive the thumbnail width.
     */
    public static final int DEFAULT_COLUMN_COUNT = 4;

    public Context mContext;

    public EmptyPromptView mEmptyAnimView;
    public TextView mEmptyTipsView;

    public MediaDataProvider mDataProvider;

    public RecyclerView mMediaListView;
    public MediaListAdapter mMediaListAdapter;
    public View mLayoutBlank;
    public boolean mSelectCheckBox = true;

    /**
     * Non-null while a deletion check is pending, so onMediaCheckDelete ignores further requests
     * until onPostExecute clears it; onDestroy cancels it.
     */
    public CancelableTask mUpdateSubscription;// 更新媒体库文件删除标识符

    public MediaListAdapter.OnItemClickListener mClickListener;
    /**
     * Set when a page append is posted and cleared when the posted runnable runs, so onScrolled
     * does not queue a second append for the same trip to the bottom.
     */
    public volatile boolean mLoadingMore;

    // 获取当前界面文件的类型（图片，视频，其它）
    public abstract int getMediaType();

    // 获取标题（用于空列表提示）
    public abstract String getTitle();

    /**
     * The listener is stored as well, so initView can register it on an adapter that does not
     * exist yet; an existing adapter gets it at once.
     */
    public void addMediaItemPickerCallback(MediaListAdapter.OnItemClickListener callback) {
        mClickListener = callback;
        if (mMediaListAdapter != null) {
            mMediaListAdapter.addOnItemClickListener(mClickListener);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    // initView的过程中，设置监听
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tavcam_fragment_media_thumb_list, container, false);

        initView(view);
        PageExposureReporter.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initDataProvider runs only while the fragment has an activity.
        if (getActivity() != null) {
            initDataProvider();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDataProvider != null) {
            mDataProvider.resume();
        }
        // getMimeType turns the integer media type into a readable label for the log.
        Logger.d(TAG, "onResume: " + getMimeType(getMediaType()));
    }

    @Override
    public void onPause() {
        // 暂停数据提供者
        super.onPause();
        if (mDataProvider != null) {
            mDataProvider.pause();
        }
        Logger.d(TAG, "onPause: " + getMimeType(getMediaType()));
    }


    @Override
    public void onDetach() {
        // Releases the empty-prompt animation before the context reference is dropped.
        if (mEmptyAnimView != null) {
            mEmptyAnimView.releaseAnimation();
        }
        mContext = null;
        super.onDetach();
    }

    // 将界面可见状态同步给数据提供者
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint: " + isVisibleToUser + "，mimeType: " + getMimeType(getMediaType()));
        if (mDataProvider != null) {
            mDataProvider.setUserVisible(isVisibleToUser);
        }
    }

    /**
     * Maps TYPE_IMAGE to IMAGE and TYPE_VIDEO to VIDEO; any other value, such as 0 or 3, yields
     * "unknown", the same text as UNKNOWN.
     */
    @MimeType
    public String getMimeType(int mimeType) {
        String result = "unknown";
        if (mimeType == TYPE_IMAGE) {
            result = IMAGE;
        } else if (mimeType == TYPE_VIDEO) {
            result = VIDEO;
        }
        return result;
    }

    public static final String IMAGE = "Image";
    public static final String VIDEO = "Video";
    public static final String UNKNOWN = "unknown";

    /**
     * Source-retained annotation that limits annotated String values to the three labels below; it
     * has no effect at run time.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @StringDef({
            IMAGE,
            VIDEO,
            UNKNOWN
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MimeType {
    }

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * The flag is read only in initView, so it reaches the adapter only when set before the view
     * is created.
     */
    public void setShowSelectCheckBox(boolean showSelectCheckBox) {
        mSelectCheckBox = showSelectCheckBox;
    }

    /**
     * Does nothing when called before initView has created the adapter.
     */
    public void setShowMask(boolean showMask) {
        if (mMediaListAdapter != null) {
            mMediaListAdapter.setShowMask(showMask);
        }
    }

    /**
     * checkMediaDelete and checkBlankView read and remove entries through this list, so it needs
     * the adapter created by initView.
     */
    public List<TinLocalImageInfoBean> getMediaDatas() {
        return mMediaListAdapter.getMediaDatas();
    }

    // <editor-fold desc="Create MediaThumbView">
    // 创建界面
    public void initView(@NonNull View view) {
        initBlankView(view);

        mMediaListView = view.findViewById(R.id.rv_media_thumb_list);

        // The divider width comes from a dimension resource and is passed to the decoration as
        // whole pixels, truncated by the cast.
        float itemSpan = App.getContext().getResources().getDimension(R.dimen.tavcam_local_album_select_picture_div);

        // 添加分割线控件
        MediaListItemDecoration decoration = new MediaListItemDecoration(DEFAULT_COLUMN_COUNT, (int) itemSpan);
        mMediaListView.addItemDecoration(decoration);

        GridLayoutManager manager = new GridLayoutManager(view.getContext(), DEFAULT_COLUMN_COUNT);
        mMediaListView.setLayoutManager(manager);

        // 关闭条目变化动画
        ((SimpleItemAnimator) mMediaListView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter is created here, so a listener or checkbox setting made before the view
        // existed is applied at this point.
        mMediaListAdapter = new MediaListAdapter();
        // 添加图片选择回调
        mMediaListAdapter.addOnItemClickListener(mClickListener);
        // 是否显示选择框
        mMediaListAdapter.setShowSelectCheckBox(mSelectCheckBox);

        mMediaListView.setAdapter(mMediaListAdapter);

        // Runs after the adapter exists because the computed width is handed straight to it.
        setItemImageSize();

        mMediaListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a paged provider, a downward scroll (dy above zero) and no append already
                // pending can start a load.
                if (mDataProvider == null || !mDataProvider.isPageScan() || dy <= 0 || mLoadingMore) {
                    return;
                }

                // True once the last fully visible item is within 50 positions of the end; for
                // example, with 200 items, any position from 150 on qualifies.
                boolean toBottom = isSlideToBottomLine(mMediaListView, 50);
                if (toBottom) {
                    mLoadingMore = true;
                    // The append is posted to the view's queue instead of running inside the
                    // scroll callback; the flag is reset in the runnable whether or not anything
                    // was added, even if the provider was destroyed meanwhile.
                    mMediaListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDataProvider != null) {
                                List<TinLocalImageInfoBean> addList = mDataProvider.getCacheMediaData();
                                if (addList.size() > 0) {
                                    mMediaListAdapter.appendNewMediaData(addList);
                                }
                            }
                            mLoadingMore = false;
                        }
                    });
                }
            }
        });
    }

    // 设置当前图片的尺寸【动态计算，View已经创建ok】
    private void setItemImageSize() {

        // With four columns there are five gaps, one at each edge and three between; if d04 were 8
        // px on a 1080 px screen, the width would be (1080 - 40) / 4 = 260 px.
        int param = (int) (DEFAULT_COLUMN_COUNT + 1);
        float itemSpan = App.getContext().getResources().getDimension(R.dimen.d04) * param;

        int width = (App.getContext().getResources().getDisplayMetrics().widthPixels - (int) itemSpan) / (DEFAULT_COLUMN_COUNT);
        mMediaListAdapter.setThumbnailResize(width);
    }

    /**
     * RecyclerView定位能力判断
     *
     * @param rv                 RecyclerView
     * @param offsetBottomIndex 距离底部的Item数量差值
     * @return true(滑动到了底部)，false(没有滑动到底部)
     */
    public boolean isSlideToBottomLine(@NonNull RecyclerView rv, int offsetBottomIndex) {
        boolean ret = false;
        final RecyclerView.LayoutManager lm = rv.getLayoutManager();

        if (lm instanceof LinearLayoutManager) {
            final int count = lm.getItemCount();
            final LinearLayoutManager llm = (LinearLayoutManager) lm;

            final int lastVisibleItemIndex = llm.findLastCompletelyVisibleItemPosition();

            if (lastVisibleItemIndex != count && lastVisibleItemIndex >= (count - offsetBottomIndex)) {
                ret = true;
            }
        }

        return ret;
    }
    // </editor-fold>

    /**
     * 初始化空列表提示视图
     */
    private void initBlankView(@NonNull View view) {
        mLayoutBlank = view.findViewById(R.id.layout_blank);
        mEmptyAnimView = view.findViewById(R.id.wv_blank_view);
        mEmptyTipsView = view.findViewById(R.id.tv_blank_view);
        String prompt = view.getResources().getString(R.string.tavcam_local_album_media_empty);
        // The prompt resource is a format string that receives the subclass title, so getTitle
        // must already work when onCreateView runs.
        mEmptyTipsView.setText(String.format(prompt, getTitle()));
    }

    // <editor-fold desc="Media Provider">
    public abstract void initDataProvider();

    /**
     * Rebuilds the provider through the subclass and resumes it immediately rather than waiting
     * for the next onResume.
     */
    public void refreshDataProvider() {
        initDataProvider();
        if (mDataProvider != null) {
            mDataProvider.resume();
        }
    }

    public void loadAlbumMedia(@NonNull AlbumData item) {
        if (mDataProvider != null) {
            mDataProvider.loadAlbumMedia(item);
        }
    }

    /**
     * Replaces the adapter's whole data set, then shows the grid when the list has items and the
     * blank layout when it is empty; the visibility step uses the views set up by initView.
     */
    @Override
    public void onMediaLoad(@NonNull List<TinLocalImageInfoBean> mediaList) {
        // 更新列表数据
        if (mMediaListAdapter != null) {
            mMediaListAdapter.setMediaData(mediaList);
        }
        // 展示或消失
        if (mediaList.size() == 0) {
            mMediaListView.setVisibility(View.GONE);
            mLayoutBlank.setVisibility(View.VISIBLE);
        } else {
            mMediaListView.setVisibility(View.VISIBLE);
            mLayoutBlank.setVisibility(View.GONE);
        }

    }

    @Override
    public void onMediaAdd(final @NonNull TinLocalImageInfoBean mediaData) {
        // 通知adapter插入新数据
        if (mMediaListView != null) {
            // Posted so the adapter changes on the view's main thread; the blank check afterwards
            // hides the prompt once the first item arrives.
            mMediaListView.post(new Runnable() {
                @Override
                public void run() {
                    if (mMediaListAdapter != null) {
                        mMediaListAdapter.insertNewMediaData(mediaData);
                        mMediaListAdapter.notifyDataSetChanged();
                        checkBlankView();
                    }
                }
            });
        }
    }

    @Override
    public void onMediaCheckDelete() {
        // Only one check is in flight at a time: a call made while one is pending returns at once,
        // and that request is dropped.
        if (mUpdateSubscription != null) {
            return;
        }

        mUpdateSubscription = new CancelableTask<Object, Boolean>() {
            @Override
            public Boolean doInBackground(Object[] objects) {
                // The check itself runs from the posted runnable on the main thread, where the
                // adapter's list is also read and changed.
                return true;
            }

            @Override
            public void onPostExecute(Boolean needNotify) {
                // Cleared first so that a later deletion notice can start a fresh check.
                mUpdateSubscription = null;
                if (needNotify) {
                    if (mMediaListView != null) {
                        mMediaListView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mMediaListAdapter != null && checkMediaDelete()) {
                                    mMediaListAdapter.notifyDataSetChanged();
                                }
                                checkBlankView();
                            }
                        });
                    }
                }
            }
        }.execute();
    }

    /**
     * Walks the adapter's list and removes, through the iterator, each entry whose file is gone:
     * the source's path is tested when the entry has a source, otherwise the entry's own path.
     * Returns true if at least one entry was removed, so the caller notifies the adapter only
     * then.
     */
    private boolean checkMediaDelete() {
        Logger.d(TAG, "checkMediaDelete: " + getMediaDatas().size());

        boolean needNotify = false;

        Iterator<TinLocalImageInfoBean> iterator = getMediaDatas().iterator();
        while (iterator.hasNext()) {
            TinLocalImageInfoBean info = iterator.next();
            if (info.getSource() == null && !FileUtils.exists(info.getPath())) {
                iterator.remove();
                needNotify = true;
            } else if (info.getSource() != null && !FileUtils.exists(info.getSource().getPath())) {
                iterator.remove();
                needNotify = true;
            }
        }

        Logger.d(TAG, "checkMediaDelete: " + needNotify + ", size = " + getMediaDatas().size());

        return needNotify;
    }
    // </editor-fold>

    @Override
    public void onDestroy() {
        if (mDataProvider != null) {
            mDataProvider.destroy();
            mDataProvider = null;
        }
        // A pending deletion check is cancelled and its reference dropped together with the
        // provider.
        if (mUpdateSubscription != null) {
            mUpdateSubscription.cancel();
            mUpdateSubscription = null;
        }

        // Dropping the listener reference here stops the fragment from holding the picker's
        // callback after destruction.
        mClickListener = null;
        super.onDestroy();
    }

    /**
     * An empty adapter gets a full refresh; otherwise only the currently visible cells are
     * rebound.
     */
    public void refreshMediaData() {
        if (mMediaListAdapter != null) {
            if (mMediaListAdapter.getItemCount() == 0) {
                mMediaListAdapter.notifyDataSetChanged();
            } else {
	            refreshVisibleItemChane();
            }
        }
    }

    /**
     * Same switch as in onMediaLoad, but it reads the adapter's current list, so it reflects
     * inserts and removals made since the last load.
     */
    private void checkBlankView() {
        if (getMediaDatas().size() > 0) {
            mMediaListView.setVisibility(View.VISIBLE);
            mLayoutBlank.setVisibility(View.GONE);
        } else {
            mMediaListView.setVisibility(View.GONE);
            mLayoutBlank.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Notifies the range from the first to the last visible position inclusive; for example,
     * visible positions 8 to 23 give a count of 16.
     */
    private void refreshVisibleItemChane() {
        if (mMediaListView != null) {
            if (mMediaListView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) mMediaListView.getLayoutManager();
                int firstPosition = manager.findFirstVisibleItemPosition();
                int lastPosition = manager.findLastVisibleItemPosition();
                mMediaListAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1);
            }
        }
    }
}
