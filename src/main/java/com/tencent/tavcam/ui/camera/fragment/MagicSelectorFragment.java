/*
 * Shows the device's local media as a horizontal strip and feeds the item the user picks, from the
 * strip or from a full picker dialog, into an activity-scoped MagicSelectorViewModel. After the
 * arguments and views are set up, a media data provider is fetched from the picker service with
 * this fragment as its listener. Its onMediaLoad callback wraps each loaded entry and refreshes
 * the strip. The provider is resumed and paused along with the fragment. The view model can clear
 * the strip's selection, and it records the last clicked item and applied path that strip taps are
 * checked against.
 */
package com.tencent.tavcam.ui.camera.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.picker.data.MediaPickType;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.picker.interfaces.IMediaDataProvider;
import com.tencent.tavcam.picker.interfaces.IMediaProviderLifecycle;
import com.tencent.tavcam.picker.interfaces.PickerResultListener;
import com.tencent.tavcam.picker.protocal.PickerProxy;
import com.tencent.tavcam.picker.protocal.PublishPickerService;
import com.tencent.tavcam.ui.camera.adapter.MagicMediaDataAdapter;
import com.tencent.tavcam.ui.camera.adapter.MagicMediaDataItemDecoration;
import com.tencent.tavcam.uibusiness.camera.beauty.data.LocalMagicMediaData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicMediaData;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.MagicSelectorViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.loader.app.LoaderManager;

import report.api.click.ClickReporter;
import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import report.api.exposure.PageExposureReporter;

import java.util.ArrayList;
import java.util.List;

public class MagicSelectorFragment extends BaseFragment implements IMediaDataProvider {
    /**
     * Bit flags: TYPE_ALL is TYPE_IMG | TYPE_VIDEO, that is 0x01 | 0x02 = 0x03.
     */
    public static final int TYPE_ALL = 0x03;
    public static final int TYPE_IMG = 0x01;
    public static final int TYPE_VIDEO = 0x02;
    @NonNull
    public static final String TAG = "MagicSelectorFragment";
    @NonNull
    public static final String KEY_MAGIC_ID = "magicId";
    @NonNull
    public static final String KEY_ITEM_ID = "itemId";
    @NonNull
    public static final String KEY_IN_CACHE = "cache";
    @NonNull
    public static final String KEY_TYPE = "type";
    @NonNull
    public static final String KEY_JSON_FILE_PATH = "path";

    /**
     * Passed both to the data provider and to the picker dialog, so the strip and the dialog list
     * the same kind of media.
     */
    public MediaPickType mPickType = MediaPickType.PickImage;
    public RecyclerView mediaListView;
    public FrameLayout selectLocalMediaLayout;
    public String mMagicId;
    /**
     * Starts as an empty string, and initBundle also falls back to an empty string, so this stays
     * non-null when the argument is absent.
     */
    public String mItemId = "";
    public boolean mInCache;
    public IMediaProviderLifecycle mDataProvider;
    /**
     * Created with the fragment, so it exists before the list view is built and before any
     * provider callback fills it.
     */
    public final MagicMediaDataAdapter mDataAdapter = new MagicMediaDataAdapter();
    public MagicSelectorViewModel mSelectorViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tavcam_camera_magic_selector_fragment, container, false);
        PageExposureReporter.attach(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView attaches the adapter before initMediaDataProvider registers the listener, so
        // loaded media has an adapter to land in. initObserver must run before any picker tap,
        // since those taps go straight to the view model.
        initBundle();
        initView(view);
        initObserver();
        initMediaDataProvider();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The provider is null if its creation threw in initMediaDataProvider.
        if (mDataProvider != null) {
            mDataProvider.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDataProvider != null) {
            mDataProvider.pause();
        }
    }

    private void initBundle() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mMagicId = arguments.getString(KEY_MAGIC_ID);
        mItemId = arguments.getString(KEY_ITEM_ID, "");
        mInCache = arguments.getBoolean(KEY_IN_CACHE);
    }

    private void initMediaDataProvider() {
        try {
            // Any exception while obtaining or setting up the provider is only printed, and the
            // strip may then get no local media.
            mDataProvider = PickerProxy.getService(PublishPickerService.class)
                    .getMediaDataProvider(getContext(), LoaderManager.getInstance(this), mPickType);
            mDataProvider.setProviderListener(this);
            mDataProvider.setUserVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(final View rootView) {
        selectLocalMediaLayout = rootView.findViewById(R.id.selectLocalMediaLayout);
        selectLocalMediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The fragment manager may be null once the fragment is detached; the picker is
                // then skipped, but the click is still reported.
                final FragmentManager fragmentManager2 = getFragmentManager();
                if (fragmentManager2 != null) {
                    PickerProxy.getService(PublishPickerService.class)
                            .showPicker(fragmentManager2, mPickType, mPickerListener);
                }
                ClickReporter.getInstance().report(v);
            }
        });

        mediaListView = rootView.findViewById(R.id.mediaListView);
        mediaListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mediaListView.setAdapter(mDataAdapter);
        mediaListView.addItemDecoration(new MagicMediaDataItemDecoration());

        mDataAdapter.setOnMediaSelectListener(new MagicMediaDataAdapter.OnMediaSelectListener() {
            @Override
            public void onMediaDataSelect(final MagicMediaData data) {
                // Taps are filtered in onItemClick before they reach the view model; the log line
                // runs for every tap, including ones filtered out.
                onItemClick(data);
                Logger.i(TAG, "selected media data " + data.getThumbUrl());
            }
        });


    }

    private void initObserver() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        mSelectorViewModel = new ViewModelProvider(activity).get(MagicSelectorViewModel.class);

        mSelectorViewModel.getClearAllSelectedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable final Boolean clear) {
                // The null check avoids unboxing a null Boolean; false and null leave the
                // selection untouched.
                if (clear != null && clear) {
                    mDataAdapter.clearAllSelected();
                }
            }
        });

    }

    @Override
    public void onMediaLoad(@NonNull final List<TinLocalImageInfoBean> data) {
        // 本地媒体数据加载完成后会被调用
        Logger.d(TAG, "local media data is loaded! data size = " + data.size());
        // Each picker bean is wrapped in a LocalMagicMediaData so the adapter works only with
        // MagicMediaData; an empty load refreshes the strip with an empty list.
        final int localDataSize = data.size();
        final List<MagicMediaData> mediaDataList = new ArrayList<>();
        for (int i = 0; i < localDataSize; i++) {
            final LocalMagicMediaData mediaData = new LocalMagicMediaData(data.get(i));
            mediaDataList.add(mediaData);
        }

        mDataAdapter.refreshData(mediaDataList);

    }

    @Override
    public void onMediaAdd(@NonNull final TinLocalImageInfoBean data) {//当媒体文件被添加后会被调用
    }

    @Override
    public void onMediaCheckDelete() {//当被检查的媒体文件已经被删除了（比如被用户移除）会被调用
    }

    private void updateAdapterByOnline(final ArrayList<?> addCount, final MediaPickType action) {

    }

    public final PickerResultListener mPickerListener = new PickerResultListener() {
        @Override
        public void onDismiss() {
        }

        @Override
        public void onItemClick(@NonNull final TinLocalImageInfoBean bean) {
            // Picks from the dialog go straight to the view model, without the duplicate checks
            // that onItemClick applies to strip taps.
            mSelectorViewModel.onAlbumItemClickCallBack(bean);
        }
    };

    private void onItemClick(final MagicMediaData data) {
        // Compared by reference: a second tap on the same object stops here, while an equal but
        // distinct object goes on to the path check.
        if (mSelectorViewModel.getLastClickMediaData() == data) {
            return;
        }

        // Only local media is handled; any other MagicMediaData subtype is ignored.
        if (data instanceof LocalMagicMediaData) {
            final LocalMagicMediaData d = (LocalMagicMediaData) data;
            // Example: tapping item B whose path matches the last applied path returns here
            // without recording B as last clicked, so nothing is put again.
            if (TextUtils.equals(d.getData().getPath(), mSelectorViewModel.getLastAppliedPath())) {
                return;
            }

            // Recording the item and its path here is what lets the two checks above filter the
            // next tap on it.
            mSelectorViewModel.setmLastClickMediaData(data);
            mSelectorViewModel.setLastAppliedPath(d.getData().getPath());
            mSelectorViewModel.putLocalMediaData(d.getData());
        }

    }
}
