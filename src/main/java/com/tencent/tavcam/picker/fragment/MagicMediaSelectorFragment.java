/*
 * Shows a media picker dialog. showPicker replaces any existing instance and passes the pick type
 * as an argument. onCreateView builds the album header, the pager of media list fragments and the
 * tab strip, and onActivityCreated starts an album provider whose cursor fills the album dropdown.
 * Choosing an album relabels the header, slides the dropdown up and asks every list fragment to
 * load that album. Picking or previewing an item forwards it to the listener and dismisses: the
 * exit window animation is restored, then after a short delay onDismiss is sent and the fragment
 * is removed from whichever manager holds it.
 */
package com.tencent.tavcam.picker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.picker.R;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.picker.adapter.AlbumPickerAdapter;
import com.tencent.tavcam.picker.adapter.AlbumPickerItemDecoration;
import com.tencent.tavcam.picker.adapter.MediaListAdapter;
import com.tencent.tavcam.picker.adapter.MediaListPagerAdapter;
import com.tencent.tavcam.picker.data.AlbumData;
import com.tencent.tavcam.picker.data.MediaPickType;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.picker.interfaces.PickerResultListener;
import com.tencent.tavcam.picker.provider.AlbumDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体管理fragment
 */
public class MagicMediaSelectorFragment extends DialogFragment implements MediaListAdapter.OnItemClickListener {

    /**
     * Serves both as the log tag and as the tag under which showPicker adds and looks up the
     * picker fragment.
     */
    public static final String TAG = "MagicMediaSelector";
    /**
     * Argument key holding the integer from MediaPickType.getType, turned back into the enum in
     * initBundle through MediaPickType.valueOf.
     */
    public static final String PickType = "PickType";
    /**
     * Tag of a child fragment that the back key closes first, before it would dismiss the picker
     * itself.
     */
    public static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    /**
     * Milliseconds for both the album list slide and the indicator rotation.
     */
    public static final int ALBUM_ANIMATION_DURATION = 200;
    /**
     * Milliseconds after onResume before the dialog window animation is switched to the
     * no-animation style.
     */
    public static final int ANIMATION_DURATION = 400;
    /**
     * Milliseconds between switching back to the dismiss animation and removing the fragment.
     */
    public static final int MIN_DURATION = 50;

    /**
     * Pages of the pager, filled once in initMediaListView; album selections and album refreshes
     * are sent to each of them.
     */
    public final List<MediaListFragment> mMediaListFragments = new ArrayList<>();
    public AlbumDataProvider mAlbumDataProvider;
    public AlbumPickerAdapter mAlbumPickerAdapter;
    /**
     * Flipped by header taps before the animation starts, then set again in onAnimationEnd to the
     * state that was animated to.
     */
    public boolean mShowingAlbumList;
    /**
     * True while the album slide runs; album picks are ignored during that time.
     */
    public boolean mAlbumAnimating;
    public TextView mTvAlbumView;
    public ImageView mIvAlbumIndicator;
    public LinearLayout mLayoutAlbumList;
    public RecyclerView mAlbumListView;

    public ViewPager mMediaListViewPager;
    public TabLayout mTabLayout;

    public MediaListPagerAdapter mMediaListPagerAdapter;
    public MediaListFragment mImageListFragment;
    public MediaListFragment mVideoListFragment;

    /**
     * Stays PickImage when the fragment has no arguments.
     */
    public MediaPickType mPickType = MediaPickType.PickImage;

    @Nullable
    public PickerResultListener mListener;

    /**
     * Main-thread handler for the delayed animation switch and the delayed removal; onDestroy
     * empties it.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static void showPicker(@NonNull FragmentManager manager, @NonNull MediaPickType pickType,
            @NonNull PickerResultListener listener) {
        // An earlier picker under TAG is removed synchronously first, so a second call replaces
        // the picker instead of stacking another one.
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitNow();
        }

        MagicMediaSelectorFragment selector = new MagicMediaSelectorFragment();
        selector.setPickerResultListener(listener);

        Bundle bundle = new Bundle();
        bundle.putInt(PickType, pickType.getType());
        selector.setArguments(bundle);

        // commitNow attaches the dialog fragment synchronously, before showPicker returns.
        manager.beginTransaction().add(selector, TAG).commitNow();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tavcam_fragment_magic_media_picker, container, false);

        // Builds every view from the inflated root; the pick type is read inside initView before
        // the pages are created, since it decides which pages exist.
        initView(view);

        AndroidXFragmentCollector.onFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable
    Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Without a host activity there is no context for the album provider, so none is created.
        if (activity == null) {
            return;
        }
        // false: the first album load only fills the dropdown and does not make the media lists
        // reload.
        initAlbumController(activity, false);
    }

    @Override
    public void onCreate(@Nullable
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.tavcam_MagicMediaPickerStyle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The provider exists only once onActivityCreated has run, hence the null check.
        if (mAlbumDataProvider != null) {
            mAlbumDataProvider.resume();
        }

        // Attached on each resume; it does nothing while getDialog is still null.
        initDialogKeyBackListener();

        // After the entry animation's length has passed, window animations are turned off;
        // dismissFragment turns them back on for the exit.
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setDialogNoAnimation();
            }

        }, ANIMATION_DURATION);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAlbumDataProvider != null) {
            mAlbumDataProvider.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The provider is destroyed and dropped so a later onResume or onPause cannot reach it.
        if (mAlbumDataProvider != null) {
            mAlbumDataProvider.destroy();
            mAlbumDataProvider = null;
        }
        // Discards pending animation switches and removals so none of them runs on the destroyed
        // fragment.
        mMainHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void onItemSelectedChange(TinLocalImageInfoBean mediaItem) {
        if (mListener != null) {
            mListener.onItemClick(mediaItem);
        }
        dismissFragment();
    }

    @Override
    public void onItemPreview(TinLocalImageInfoBean mediaItem) {
        if (mListener != null) {
            mListener.onItemClick(mediaItem);
        }
        dismissFragment();
    }

    @Override
    public int getSelectedIndex(TinLocalImageInfoBean mediaItem) {
        // Returns -1 for every item, reporting no selection index for any of them.
        return -1;
    }

    private void initView(View rootView) {
        // Order matters: the arguments set mPickType before initMediaListView reads it, and the
        // pager must exist before initTabView binds tabs to it.
        initBundle();
        initAlbumSelectView(rootView);
        initMediaListView(rootView);
        initTabView(rootView);
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPickType = MediaPickType.valueOf(bundle.getInt(PickType));
        }
    }

    private void initAlbumSelectView(View rootView) {
        mShowingAlbumList = false;
        rootView.findViewById(R.id.iv_album_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow dismisses the picker, then reports the click to the event
                // collector.
                dismissFragment();
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        mTvAlbumView = rootView.findViewById(R.id.tv_album_selected);
        mTvAlbumView.setText(R.string.tavcam_magic_picker_album);

        mIvAlbumIndicator = rootView.findViewById(R.id.iv_album_indicator);
        mLayoutAlbumList = rootView.findViewById(R.id.ll_album_list);
        mAlbumListView = rootView.findViewById(R.id.rv_album_list);

        mAlbumListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAlbumListView.addItemDecoration(new AlbumPickerItemDecoration());
        // The adapter starts without a cursor; onAlbumLoadFinish supplies it once albums are
        // loaded.
        mAlbumPickerAdapter = new AlbumPickerAdapter(null);
        mAlbumListView.setAdapter(mAlbumPickerAdapter);
        mAlbumPickerAdapter.addOnAlbumSelectedListener(new AlbumPickerAdapter.OnAlbumSelectedListener() {

            @Override
            public void onAlbumSelected(AlbumData albumData) {
                // A pick during the slide is dropped so a second animation cannot start over the
                // running one.
                if (mAlbumAnimating) {
                    return;
                }
                mTvAlbumView.setText(albumData.getDisplayName());
                // Hides the dropdown, then every page loads the chosen album.
                showAlbumListView(false);
                for (MediaListFragment mediaListFragment : mMediaListFragments) {
                    mediaListFragment.loadAlbumMedia(albumData);
                }
            }
        });
        rootView.findViewById(R.id.layout_album_select).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap reverses the flag at once, so taps alternate between show and hide;
                // onAnimationEnd later overwrites it with the animated state.
                mShowingAlbumList = !mShowingAlbumList;
                showAlbumListView(mShowingAlbumList);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    private void initMediaListView(View rootView) {
        // Only image pages are created here; for pick types other than PickAll and PickImage the
        // list stays empty and the pager has no pages.
        if (mPickType == MediaPickType.PickAll || mPickType == MediaPickType.PickImage) {
            mImageListFragment = new ImageListFragment();
            mImageListFragment.setShowSelectCheckBox(false);
            mImageListFragment.addMediaItemPickerCallback(this);
            mMediaListFragments.add(mImageListFragment);
        }

        mMediaListViewPager = rootView.findViewById(R.id.vp_media_thumbnail);
        // The child fragment manager is used because the pages are nested inside this dialog
        // fragment.
        mMediaListPagerAdapter = new MediaListPagerAdapter(getChildFragmentManager(), mMediaListFragments);
        mMediaListViewPager.setAdapter(mMediaListPagerAdapter);
        mMediaListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d(TAG, "onPageSelected, position = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTabView(View rootView) {
        mTabLayout = rootView.findViewById(R.id.tl_media_title);
        // setupWithViewPager makes one tab per page of the pager adapter.
        mTabLayout.setupWithViewPager(mMediaListViewPager);
        // The tab strip is hidden for every pick type except PickAll.
        if (mPickType != MediaPickType.PickAll) {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    private void dismissFragment() {
        // Restores the exit window animation turned off after onResume, then schedules removal
        // MIN_DURATION (50 ms) later on the main handler.
        setDialogAnimation();
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                removeFragment();
            }
        }, MIN_DURATION);
    }

    private void removeFragment() {
        // The listener hears onDismiss before the fragment is removed.
        if (mListener != null) {
            mListener.onDismiss();
        }

        // A picker shown inside another fragment lives in that parent's child manager; otherwise
        // it lives in the activity's manager.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            parentFragment.getChildFragmentManager().beginTransaction().remove(this).commitNow();
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                // With no activity there is no manager to remove from, so nothing happens.
                return;
            }
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitNow();
        }
    }

    private void setPickerResultListener(PickerResultListener listener) {
        this.mListener = listener;
    }

    private void setDialogAnimation() {
        Dialog dialog = getDialog();
        if (null != dialog && null != dialog.getWindow()) {
            dialog.getWindow().setWindowAnimations(R.style.tavcam_PickerDialogAnimation);
        }
    }

    private void setDialogNoAnimation() {
        Dialog dialog = getDialog();
        if (null != dialog && null != dialog.getWindow()) {
            dialog.getWindow().setWindowAnimations(R.style.tavcam_PickerDialogNoAnimation);
        }
    }

    private void initDialogKeyBackListener() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press acts once; the matching UP and other
                // keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Fragment childFragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                    // With no child under FRAGMENT_TAG the picker dismisses; otherwise only that
                    // child is removed, asynchronously through commit.
                    if (childFragment == null) {
                        dismissFragment();
                    } else {
                        getChildFragmentManager().beginTransaction().remove(childFragment).commit();
                    }
                    // Returning true consumes the back press, so the dialog's own cancel does not
                    // run.
                    return true;
                }
                return false;
            }
        });
    }

    private void initAlbumController(Context context, final Boolean refreshMedia) {
        // Any previous provider is destroyed first so a second call does not leave the old one
        // loading.
        if (mAlbumDataProvider != null) {
            mAlbumDataProvider.destroy();
            mAlbumDataProvider = null;
        }
        mAlbumDataProvider = new AlbumDataProvider(context, LoaderManager.getInstance(this), mPickType);
        mAlbumDataProvider.addAlbumLoadCallback(new AlbumDataProvider.AlbumLoadCallback() {

            @Override
            public void onAlbumLoadFinish(Cursor cursor) {
                // The album cursor feeds the dropdown adapter.
                mAlbumPickerAdapter.setCursor(cursor);
                // When true, each page also reloads its own data after the album list arrives.
                if (refreshMedia) {
                    for (MediaListFragment mediaListFragment : mMediaListFragments) {
                        mediaListFragment.refreshDataProvider();
                    }
                }
            }

            @Override
            public void onAlbumReset() {
                // On reset the dropdown loses its cursor.
                mAlbumPickerAdapter.setCursor(null);
            }

            @Override
            public void onAlbumMediaDelete() {
            }
        });
    }

    private void showAlbumListView(final boolean show) {
        // Set before any view change and cleared only in onAnimationEnd, which blocks album picks
        // for the whole slide.
        mAlbumAnimating = true;

        if (show) {
            // Views are made visible before a slide-in so it can be drawn; for a slide-out they
            // stay visible until onAnimationEnd hides them.
            mLayoutAlbumList.setVisibility(View.VISIBLE);
            mAlbumListView.setVisibility(View.VISIBLE);
        }

        // Showing moves Y from one parent height above (-1.0) down to 0; hiding moves from 0 up to
        // -1.0; X stays at 0 in both.
        TranslateAnimation animation = show ? new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F) : new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, -1.0F);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(ALBUM_ANIMATION_DURATION);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Keeps the list visible during a slide-in and hides it at the start of a
                // slide-out; the outer layout stays visible until the end.
                mAlbumListView.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final state is written here, overriding any flip that header taps made
                // during the animation.
                mShowingAlbumList = show;

                mLayoutAlbumList.setVisibility(show ? View.VISIBLE : View.GONE);
                mAlbumListView.setVisibility(show ? View.VISIBLE : View.GONE);
                mAlbumAnimating = false;

                // getAdapter may be null, so the item count falls back to 0 for the log.
                int size = mAlbumListView.getAdapter() != null ? mAlbumListView.getAdapter().getItemCount() : 0;
                Logger.i(TAG, "onAnimationEnd: " + show + ", mAlbumListView.size " + size + ", " +
                        "mAlbumListView is Visible ? " + (mAlbumListView.getVisibility() == View.VISIBLE));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mAlbumListView.startAnimation(animation);

        // Rotation pivots on the indicator's centre, such as 12 by 12 for a 24 by 24 pixel icon.
        mIvAlbumIndicator.setPivotX(mIvAlbumIndicator.getWidth() / 2.0f);
        mIvAlbumIndicator.setPivotY(mIvAlbumIndicator.getHeight() / 2.0f);
        // Showing turns 0 to 180 degrees and hiding turns 180 to 360, so after a show and a hide
        // the arrow is back at its starting orientation.
        RotateAnimation rotateAnimation =
                new RotateAnimation(show ? 0.0f : 180.0f, show ? 180.0f : 360.0f,
                        mIvAlbumIndicator.getWidth() / 2.0f, mIvAlbumIndicator.getHeight() / 2.0f);
        // fillAfter keeps the final angle once the animation ends, so the arrow stays flipped
        // while the list is open.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(ALBUM_ANIMATION_DURATION);
        mIvAlbumIndicator.startAnimation(rotateAnimation);
    }
}
