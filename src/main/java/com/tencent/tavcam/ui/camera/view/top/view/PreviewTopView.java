/*
 * Builds the camera preview's top bar: a row of function items created from the list returned by
 * CameraTopBarUtils.getWnsFunctionDisplayList, a More/Pack up toggle that expands folded items,
 * and a camera overturn button. Clicks on function items go first to an optional
 * ItemClickListener, then to a switch on the function type that opens panels through
 * IOpenPanelListener, toggles the timer or speed icons, or forwards music clicks. bindViewModel
 * takes listeners from TopBarViewModel and BottomBarViewModel and observes their LiveData to show,
 * hide, collapse or dim the bar. The expanded state lives in mIsShowMoreStatus and is reapplied
 * whenever the bar is shown again.
 */
package com.tencent.tavcam.ui.camera.view.top.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.music.model.MusicData;
import com.tencent.tavcam.ui.camera.view.top.data.Function;
import com.tencent.tavcam.ui.camera.view.top.utils.CameraTopBarUtils;
import com.tencent.tavcam.ui.common.utils.ToastUtils;
import com.tencent.tavcam.uibusiness.camera.interfaces.ICameraPreviewTopBar;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.camera.interfaces.IOpenPanelListener;
import com.tencent.tavcam.uibusiness.camera.vm.BottomBarViewModel;
import com.tencent.tavcam.uibusiness.camera.vm.TopBarViewModel;

import java.util.ArrayList;
import java.util.List;

public class PreviewTopView extends ConstraintLayout implements ICameraPreviewTopBar {
    /**
     * Milliseconds the overturn button stays disabled after a tap, so taps within that 1.5 s
     * window do not trigger another switch.
     */
    public static final long SWITCH_CAMERA_DURATION = 1500L;
    public LinearLayout mFunctionContainer;
    public TextView mTvMore;
    public ImageView mIvPackUp;
    public BottomBarViewModel mBottomBarViewModel;
    /**
     * True from a More click until a Pack up click; updateViewStatus and resetShowing read it to
     * decide which items show.
     */
    public boolean mIsShowMoreStatus;
    /**
     * Function definitions in display order; the container's children are built from this list,
     * and it is later searched by type for visibility, icons and selected icons.
     */
    @NonNull
    public List<Function> mFunctions = new ArrayList<>();
    public ItemClickListener mItemClickListener;
    public TopBarViewModel mViewModel;
    public FunctionItemView mFvOverTurn;
    /**
     * Music item alpha: half while a track is selected, full otherwise (see changeMusicViewState).
     */
    public static final float ALPHA_FULL = 1.0f;
    public static final float ALPHA_HALF = 0.5f;

    public OnVisibleListener mVisibleListener;
    public OnTimerStatusChangedListener mTimerStatusChangedListener;

    public OnClickListener mMusicClickListener;
    public OnClickListener mOnSpeedChangeClickListener;
    public IOpenPanelListener mOpenPanelListener;

    /**
     * Returning true from onItemClick consumes the click and skips the built-in handling by
     * function type.
     */
    public interface ItemClickListener {
        boolean onItemClick(FunctionItemView view);
    }

    public PreviewTopView(Context context) {
        this(context, null);
    }

    public PreviewTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come first so findViewById in initView finds the children; initData must
     * precede initView because parseView builds items from mFunctions; initListener runs last
     * because it uses the views initView assigned.
     */
    private void init() {
        inflate(getContext(), R.layout.tavcam_camera_preview_topbar_v2, this);

        initData();
        initView();
        initListener();
    }

    private void initData() {
        mFunctions = CameraTopBarUtils.getWnsFunctionDisplayList();
    }

    private void initListener() {
        // Each handler runs its action and then reports the click to EventCollector.
        mTvMore.setOnClickListener((v)-> {
            onClickMore();
            com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
        });
        mIvPackUp.setOnClickListener((v)-> {
            onClickPackUp();
            com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
        });
        // The overturn button is handled apart from the function items and never reaches
        // mItemClickListener.
        mFvOverTurn.setOnClickListener((v)-> {
            switchCamera();
            com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
        });
    }

    private void initOverTurnBtn() {
        mFvOverTurn = findViewById(R.id.fv_overturn);
        mFvOverTurn.setFunctionIcon(R.drawable.tavcam_icon_overturn);
        mFvOverTurn.setFunctionName(getResources().getString(R.string.tavcam_camera_overturn_icon_title));
    }

    private void initView() {
        mFunctionContainer = (LinearLayout) findViewById(R.id.functions_container);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mIvPackUp = (ImageView) findViewById(R.id.iv_pack_up);
        initOverTurnBtn();
        parseView();
    }

    /**
     * Adds one item per Function, each starting visible only if its show status is 1; More appears
     * only when CameraTopBarUtils.hasFoldFunction reports a folded entry.
     */
    private void parseView() {
        for (Function function : mFunctions) {
            createAndAddView(function);
        }
        mTvMore.setVisibility(getVisibility(CameraTopBarUtils.hasFoldFunction(mFunctions)));
    }

    private void createAndAddView(Function function) {
        FunctionItemView view = createFunctionView(function);
        mFunctionContainer.addView(view);
    }

    private FunctionItemView createFunctionView(Function function) {
        FunctionItemView itemView = new FunctionItemView(getContext());
        // The bundled default icon is the placeholder while Glide loads the function's icon into
        // the item's icon view.
        Drawable placeholder = ContextCompat.getDrawable(getContext(), function.getDefaultIcon());
        Glide.with(itemView.getContext()).load(function.getIcon())
                .apply(new RequestOptions().placeholder(placeholder))
                .into(itemView.getIconView());
        itemView.setFunctionName(function.getName());
        itemView.setFunctionType(function.getType());
        itemView.setVisibility(getVisibility(function.getShowStatus() == 1));
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(itemView);
                com.tencent.qqlive.module.videoreport.collect.EventCollector.getInstance().onViewClicked(v);
            }
        });
        return itemView;
    }

    /**
     * Expands the bar and also asks the panel listener to open panel 2.
     */
    private void onClickMore() {
        mIsShowMoreStatus = true;
        updateViewStatus(true);
        if (mOpenPanelListener != null) {
            mOpenPanelListener.onOpenPanel(2);
        }
    }


    private void onClickPackUp() {
        mIsShowMoreStatus = false;
        updateViewStatus(false);
    }

    /**
     * Applies the expanded or collapsed state: More shows only when collapsed, Pack up only when
     * expanded, and both stay hidden when no function is foldable; then each item's visibility is
     * recomputed by its type.
     */
    private void updateViewStatus(boolean isShowMoreStatus) {
        // 更多按钮
        mTvMore.setVisibility(getVisibility(CameraTopBarUtils.hasFoldFunction(mFunctions) && !isShowMoreStatus));
        // 收起按钮
        mIvPackUp.setVisibility(getVisibility(CameraTopBarUtils.hasFoldFunction(mFunctions) && isShowMoreStatus));
        int childCount = mFunctionContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            FunctionItemView itemView = (FunctionItemView) mFunctionContainer.getChildAt(i);
            itemView.setVisibility(getViewVisibility(itemView.getFunctionType(), isShowMoreStatus));
        }
    }

    /**
     * Expanded, every item is visible. Collapsed, the first Function with a matching type decides:
     * show status 1 gives VISIBLE, anything else GONE, and an item whose type matches no Function
     * is GONE. Example: collapsed, type 4 with show status 0 returns GONE.
     */
    private int getViewVisibility(int functionType, boolean isShowMoreStatus) {
        if (isShowMoreStatus) {
            return View.VISIBLE;
        }
        for (Function function : mFunctions) {
            if (function.getType() == functionType) {
                return getVisibility(function.getShowStatus() == 1);
            }
        }
        return View.GONE;
    }

    private int getVisibility(boolean visibility) {
        return visibility ? VISIBLE : GONE;
    }

    /**
     * The external listener gets first refusal; if it is unset or returns false, the type switch
     * handles the click, and unlisted types do nothing.
     */
    private void onItemClick(FunctionItemView itemView) {
        if (mItemClickListener != null && mItemClickListener.onItemClick(itemView)) {
            return;
        }
        switch (itemView.getFunctionType()) {
            case 2:
                openBeautyPanel();
                break;
            case 1:
                openFilterPanel();
                break;
            case 4:
                onClickTimer(itemView);
                break;
            case 0:
                onClickMusic(itemView);
                break;
            case 5:
                onClickSpeedChange(itemView);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles selection first, so every later isSelected() read sees the new state: the icon swaps
     * to the selected or normal icon with a local timer drawable as placeholder, the listener and
     * BottomBarViewModel are told, and a toast joins the timer label with the open or close label.
     * Relies on bindViewModel having set mBottomBarViewModel.
     */
    private void onClickTimer(FunctionItemView itemView) {
        ImageView imageView = itemView.getIconView();
        imageView.setSelected(!imageView.isSelected());
        Glide.with(imageView.getContext()).load(getIconBySelected(4, imageView.isSelected()))
                .apply(new RequestOptions().placeholder(getLocalTimerIconDrawable(imageView.isSelected())))
                .into(imageView);
        if (mTimerStatusChangedListener != null) {
            mTimerStatusChangedListener.onChanged(imageView.isSelected());
        }

        mBottomBarViewModel.enableRecordTimer(imageView.isSelected());
        // show toast
        String open = getString(R.string.tavcam_btn_timer);
        String state = getString(imageView.isSelected() ?
                R.string.tavcam_btn_state_open : R.string.tavcam_btn_state_close);
        String message = open + state;
        ToastUtils.show(imageView.getContext(), message);
    }

    /**
     * Same toggle-then-read pattern as the timer, with the speed drawables as placeholders; the
     * click is forwarded to the speed listener with the icon view as source, then panel 5 is
     * requested.
     */
    private void onClickSpeedChange(FunctionItemView itemView) {
        ImageView imageView = itemView.getIconView();
        imageView.setSelected(!imageView.isSelected());
        Glide.with(imageView.getContext()).load(getIconBySelected(5, imageView.isSelected()))
                .apply(new RequestOptions().placeholder(getLocalSpeedIconDrawable(imageView.isSelected())))
                .into(imageView);
        if (mOnSpeedChangeClickListener != null) {
            mOnSpeedChangeClickListener.onClick(imageView);
        }
        if (mOpenPanelListener != null) {
            mOpenPanelListener.onOpenPanel(5);
        }
    }


    /**
     * Forwards the click; the view model's applyMusic runs only when TAVCamConfig.DEBUG is set.
     */
    private void onClickMusic(FunctionItemView itemView) {
        // 透传点击事件
        if (mMusicClickListener != null) {
            mMusicClickListener.onClick(itemView);
        }

        if (TAVCamConfig.DEBUG) {
            mViewModel.applyMusic();
        }

    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Returns the selected or normal icon of the first Function of the given type, or an empty
     * string when no Function matches.
     */
    private String getIconBySelected(int type, boolean isSelected) {
        for (Function function : mFunctions) {
            if (function.getType() == type) {
                return isSelected ? function.getSelectedIcon() : function.getIcon();
            }
        }
        return "";
    }

    private Drawable getLocalTimerIconDrawable(boolean isSelect) {
        return ContextCompat.getDrawable(getContext(),
                isSelect ? R.drawable.tavcam_ic_camera_timer_selected : R.drawable.tavcam_ic_camera_timer);
    }

    private Drawable getLocalSpeedIconDrawable(boolean isSelect) {
        return ContextCompat.getDrawable(getContext(),
                isSelect ? R.drawable.tavcam_ic_camera_top_bar_speed_change_selected : R.drawable.tavcam_ic_camera_top_bar_speed_change);
    }

    private void openBeautyPanel() {
        if (mOpenPanelListener != null) {
            mOpenPanelListener.onOpenPanel(1);
        }
    }

    private void openFilterPanel() {
        if (mOpenPanelListener != null) {
            mOpenPanelListener.onOpenPanel(0);
        }
    }


    /**
     * Disables the button and re-enables it through a runnable posted SWITCH_CAMERA_DURATION
     * later, then posts false to the change-camera LiveData.
     */
    private void switchCamera() {
        mFvOverTurn.setEnabled(false);
        mFvOverTurn.postDelayed(() -> mFvOverTurn.setEnable(true), SWITCH_CAMERA_DURATION);
        if (mViewModel != null) {
            mViewModel.getChangeCamera().postValue(false);
        }
    }

    /**
     * Before this runs, mViewModel, mBottomBarViewModel and the listener fields are null, so only
     * the null-checked paths work.
     */
    public void bindViewModel(@NonNull ILifecycleFactory lifecycleFactory, LifecycleOwner lifecycleOwner) {
        mViewModel = lifecycleFactory.getViewModel(TopBarViewModel.class);
        mBottomBarViewModel = lifecycleFactory.getViewModel(BottomBarViewModel.class);
        mVisibleListener = mViewModel.getVisibleListener();
        mTimerStatusChangedListener = mViewModel.getTimerStatusChangedListener();
        mMusicClickListener = mViewModel.getMusicClickListener();
        mOnSpeedChangeClickListener = mViewModel.getOnSpeedChangeClickListener();
        // True reshows the bar with its saved expanded state, false collapses everything except
        // the overturn button, and null is ignored.
        mViewModel.getVisibleData().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isVisible) {
                if (isVisible == null) {
                    return;
                }
                if (isVisible) {
                    resetShowing();
                } else {
                    hideWithoutCloseAndSwitch();
                }
            }
        });

        // 获取可见值
        mViewModel.getAllViewVisible().observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer visible) {
                if (visible == null) {
                    return;
                }
                // Goes through the overridden setVisibility, so the visible listener is notified
                // as well.
                setVisibility(visible);
            }
        });

        // 监听音乐状态
        mViewModel.getMusicData().observe(lifecycleOwner, new Observer<MusicData>() {
            @Override
            public void onChanged(@Nullable MusicData musicData) {
                // A non-null track dims the music item and toasts selection; null restores full
                // alpha and toasts cancellation.
                if (TAVCamConfig.DEBUG) {
                    changeMusicViewState(musicData != null);
                }
            }
        });

        // Unlike the other observers, this one is bound to the factory's owner rather than
        // lifecycleOwner; the overturn button's enabled state follows the posted value.
        mViewModel.getCameraEnable().observe(lifecycleFactory.getOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                mFvOverTurn.setEnable(result);
            }
        });

        // 监听倒计时状态
        mBottomBarViewModel.getTimerData().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                // A running countdown hides the bar but keeps its space (INVISIBLE). When it
                // stops, VISIBLE is restored only if the last all-view visibility is unknown or
                // neither GONE nor INVISIBLE; with a stored GONE, for example, no visibility
                // change is made.
                if (result != null && result) {
                    // 如果正在倒计时，则控件不可见
                    setVisibility(INVISIBLE);
                } else {
                    Integer viewVisibility = mViewModel.getAllViewVisible().getValue();
                    // 如果能拿到记录状态值且倒计时结束之前状态为View.GONE或View.INVISIBLE，则不处理让其为原状态
                    if (viewVisibility == null || (viewVisibility != GONE && viewVisibility != INVISIBLE)) {
                        setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void hideWithoutCloseAndSwitch() {
        mTvMore.setVisibility(GONE);
        mIvPackUp.setVisibility(GONE);
        mFvOverTurn.setVisibility(VISIBLE);
        int childCount = mFunctionContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = mFunctionContainer.getChildAt(i);
            itemView.setVisibility(GONE);
        }
        if (mVisibleListener != null) {
            mVisibleListener.onVisible(false);
        }
    }

    @Override
    public void resetShowing() {
        setVisibility(VISIBLE);
        if (mVisibleListener != null) {
            mVisibleListener.onVisible(true);
        }
        updateViewStatus(mIsShowMoreStatus);
    }

    @Override
    public ICameraPreviewTopBar setOnOpenPanelListener(IOpenPanelListener listener) {
        mOpenPanelListener = listener;
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mVisibleListener != null) {
            mVisibleListener.onVisible(visibility == VISIBLE);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Only items of type 0, the type routed to onClickMusic, are dimmed; the toast uses the
     * application context from App.
     */
    private void changeMusicViewState(boolean selected) {
        int childCount = mFunctionContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            FunctionItemView itemView = (FunctionItemView) mFunctionContainer.getChildAt(i);
            if (itemView.getFunctionType() == 0) {
                itemView.setAlpha(selected ? ALPHA_HALF : ALPHA_FULL);
            }
        }
        ToastUtils.show(App.getContext(), selected ? R.string.tavcam_music_select : R.string.tavcam_music_cancel);
    }

}
