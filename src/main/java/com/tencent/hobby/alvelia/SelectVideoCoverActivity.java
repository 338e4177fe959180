/*
 * Lets the user pick a cover frame for a local video. A muted, paused VideoView previews the frame
 * at the slider's position, and a row of six thumbnails sampled across the video sits behind the
 * slider. Confirming extracts that frame, saves it to a cache file and returns its path. Slider
 * progress is a percentage that convertProgressToPosition turns into milliseconds, using the
 * duration read once the player is prepared. Frame extraction and file writing run on the io
 * scheduler and deliver results on the main thread, bound to the activity's destroy event.
 */
package com.tencent.hobby.alvelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.publisher.utils.ContextUtilsKt;
import com.tencent.hobby.alvelia.util.UploadLog4Pub;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import com.tencent.hobby.pubweibo.utils.VideoCoverHelper;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.annotation.Nullable;
import app.storage.CacheFileUtil;
import app.util.AppLog;
import app.util.ClickUtils;
import app.util.ImageUtil;
import app.util.MobileUtil;
import g.p.e0.o2.immersive.ImmersiveHelper;
import com.jakewharton.rxbinding.widget.RxSeekBar;
import report.api.click.ClickReporter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SelectVideoCoverActivity extends BaseActivity {
    public int mCoverHeight;
    public FrameLayout mCoversSeekView;
    public int mCoverWidth;
    /**
     * Slider progress as a percent of the video, 0 to 100, read from and returned under the
     * "key_cover_progres" extra.
     */
    public int mCurrentProgress;
    /**
     * Last frame that was extracted and scaled successfully; it is reused for a slot whose frame
     * could not be read.
     */
    public Bitmap mPlaceHoler;
    public SeekBar mSeekBar;
    public int mSpace;
    /**
     * Milliseconds from MediaPlayer.getDuration, and 0 until the player is prepared, so any seek
     * made earlier lands at position 0.
     */
    public long mVideoDuration;
    public String mVideoLocalPath = "";
    public VideoView mVideoView;

    public ProgressDialog mWaitingDialog;
    /**
     * Must not exceed COVER_TIPS.length, since initCoversView indexes the tips by slot.
     */
    public static final int COVER_COUNT = 6;

    public static final String PREFIX_COVER_PATH = "video_cover_path";

    public static final String[] COVER_TIPS = new String[]{"请", "拖", "动", "选", "封", "面"};
    public TextView mOkTv;
    public ImageView mBackImg;
    public LinearLayout mCoversLV;

    /**
     * Carries one thumbnail from the io thread to the main thread, tagged with the index of the
     * slot it belongs to.
     */
    public class CoverItemInfo {
        public Bitmap mBitmap;
        public int mPosition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long start = System.currentTimeMillis();

        // Runs before any view setup because initSeekBar, initCoversView and getCoverItemView all
        // take their sizes from mCoverWidth and mCoverHeight.
        compute();
        setContentView(R.layout.activity_select_video_cover_layout);

        // If the extra is absent this is null, replacing the field's empty default.
        mVideoLocalPath = getIntent().getStringExtra("key_local_video_path");
        mCurrentProgress = getIntent().getIntExtra("key_cover_progres", 0);

        this.mVideoView = (VideoView) findViewById(R.id.big_cover_img);
        this.mCoversSeekView = (FrameLayout) findViewById(R.id.covers_container_fl);
        this.mCoversLV = (LinearLayout) findViewById(R.id.covers_lv);
        this.mOkTv = (TextView) findViewById(R.id.ok_tv);
        this.mBackImg = (ImageView) findViewById(R.id.back_img);

        // bindListener needs mBackImg and mOkTv, found above, and watchSeekBar needs mSeekBar,
        // which initSeekBar assigns, so these calls must keep this order.
        bindListener();
        initVideoView();
        initCoversView();
        initSeekBar();
        watchSeekBar();

        getProgressCovers();

        ImmersiveHelper.addImmersivePadding(findViewById(R.id.parent_view), this, 1);
        UploadLog4Pub.i("cover", "onCreate cost :" + (System.currentTimeMillis() - start));
    }

    private void bindListener() {
        this.mBackImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Backing out returns RESULT_CANCELED with no data, so the caller keeps its
                // previous cover.
                SelectVideoCoverActivity.this.setResult(RESULT_CANCELED, null);
                SelectVideoCoverActivity.this.finish();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        this.mOkTv.setOnClickListener(new ClickUtils.SingleClickListener() {
            public void onSingleClick(View view) {
                SelectVideoCoverActivity.this.saveBigCover();
            }
        });
    }

    private void watchSeekBar() {
        // userChanges emits only changes made by the user, not setProgress calls; sampling every
        // 30 ms and keeping only the latest value limits how often the VideoView seeks while the
        // slider is dragged.
        RxSeekBar.userChanges(mSeekBar)
                .sample(30, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    public void call(Integer progress) {
                        seekTo(progress);
                    }
                });
    }

    private void seekTo(int progress) {

        // Example: progress 40 with a 15000 ms duration seeks to 6000 ms.
        int position = convertProgressToPosition(progress);
        this.mCurrentProgress = progress;

        this.mVideoView.seekTo(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The reporter sees each touch event twice: before dispatch with no result yet, and after
        // it with the value the superclass returned.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean result = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, result, false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
    }

    private void initSeekBar() {
        this.mSeekBar = (SeekBar) findViewById(R.id.seekbar);

        GradientDrawable geDrawable = (GradientDrawable) getResources().
                getDrawable(R.drawable.select_video_cover_thumb);
        // mutate gives this drawable its own state, so resizing it does not change other users of
        // the same drawable resource.
        geDrawable.mutate();
        // The thumb is sized to one thumbnail, so it frames the cover beneath it.
        geDrawable.setSize(mCoverWidth, mCoverHeight);
        this.mSeekBar.setThumb(geDrawable);
        // With an offset of 0 the thumb is not drawn past the ends of the track.
        this.mSeekBar.setThumbOffset(0);

        this.mSeekBar.setMinimumHeight(mCoverHeight);


        this.mSeekBar.setProgress(mCurrentProgress);
    }

    private void compute() {
        int horizontalMargin = ContextUtilsKt.getDimensionPixelOffset(R.dimen.D15) * 2;
        this.mSpace = ContextUtilsKt.getDimensionPixelOffset(R.dimen.D1);
        // Six covers plus five gaps fill the width left after both margins. Example: a 1080 px
        // screen, 45 px margins and 3 px gaps give (1080 - 90 - 15) / 6 = 162 px wide, and the
        // next line makes the covers 243 px tall.
        this.mCoverWidth = ((MobileUtil.getScreenWidth() - horizontalMargin) - (mSpace * (COVER_COUNT - 1))) / COVER_COUNT;
        this.mCoverHeight = (int) (((float) mCoverWidth) * 1.5f);

        AppLog.info("weibo", "onCreate is working: " + mCoverWidth + " coverHeight: " + mCoverHeight);
    }

    private void getProgressCovers() {
        Observable.create(new Observable.OnSubscribe<CoverItemInfo>() {
            public void call(Subscriber<? super CoverItemInfo> subscriber) {
                long start = System.currentTimeMillis();

                VideoCoverHelper videoCoverHelper = new VideoCoverHelper();
                videoCoverHelper.build(mVideoLocalPath);

                long videoFileLength = videoCoverHelper.getVedioFileLength();

                if (videoCoverHelper.isFileLengthAvaliable(videoFileLength)) {
                    AppLog.info("weibo", "videoFileLength: " + videoFileLength);

                    for (int i = 0; i < COVER_COUNT; i++) {
                        CoverItemInfo itemInfo = new CoverItemInfo();
                        itemInfo.mPosition = i;

                        // Slots sample at fifths of the value from getVedioFileLength: for 10000
                        // this gives 0, 2000, 4000, 6000, 8000 and 10000, and the step below turns
                        // the last into 9700.
                        long framePos = (long) (i * videoFileLength * 0.2f);
                        // the last cover is taken a little before the end of the video
                        if (i == COVER_COUNT - 1) {
                            framePos -= 300;
                        }

                        AppLog.info("cover", "framePos: " + framePos + " duration: " + videoFileLength);


                        Bitmap frameMap = videoCoverHelper.getFrame(framePos);
                        if (frameMap != null) {
                            frameMap = ImageUtil.scaleBitmap(frameMap, mCoverWidth, mCoverHeight);
                            if (frameMap != null) {
                                // Only a frame that scaled successfully becomes the placeholder;
                                // if scaling returns null, this slot's bitmap stays null.
                                mPlaceHoler = frameMap;
                            }
                        } else {
                            // Falls back to the last good frame; if no frame has succeeded yet
                            // this is null, and the slot is left unchanged on screen.
                            frameMap = mPlaceHoler;

                        }
                        itemInfo.mBitmap = frameMap;
                        subscriber.onNext(itemInfo);
                    }
                    // The helper is released on both branches before the stream ends.
                    videoCoverHelper.release();
                    subscriber.onCompleted();
                    AppLog.info("weibo", "getframes cost: " + (System.currentTimeMillis() - start));
                } else {
                    videoCoverHelper.release();
                    // The subscriber's onError is empty, so on this path the slots keep their
                    // inflated appearance.
                    subscriber.onError(new Exception("get frams failure"));
                }
            }
        })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CoverItemInfo>() {
                    public void onCompleted() {

                    }

                    public void onError(Throwable throwable) {
                    }

                    public void onNext(CoverItemInfo s) {
                        SelectVideoCoverActivity.this.onGetCorversComplete(s);
                    }
                });
    }


    private void onGetCorversComplete(CoverItemInfo coverItemInfo) {
        if (coverItemInfo == null) {
            return;
        }

        int childCount = this.mCoversLV.getChildCount();

        // Guards against a slot index beyond the views initCoversView added; the indices match
        // because slots are added in order from 0.
        if (coverItemInfo.mPosition >= childCount) {
            return;
        }

        View item = this.mCoversLV.getChildAt(coverItemInfo.mPosition);
        ImageView coverImg = (ImageView) item.findViewById(R.id.cover_img);

        Bitmap bitmap = coverItemInfo.mBitmap;
        if (bitmap != null) {
            coverImg.setImageBitmap(bitmap);
            coverImg.setVisibility(View.VISIBLE);
        }

    }


    private void initVideoView() {
        this.mVideoView.setVideoPath(mVideoLocalPath);
        this.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                UploadLog4Pub.i("weibo", "SelectVdieoCoverActivity  VideoView onError: " + what + " extra: " + extra);
                return false;
            }
        });
        this.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                UploadLog4Pub.i("video", "SelectVdieoCoverActivity  VideoView onPrepared: " + mp.getDuration());

                mVideoView.requestFocus();
                mVideoDuration = mp.getDuration();
                mp.setVolume(0.0f, 0.0f);


                // Playback started in initVideoView is paused after 200 ms on the main thread and
                // moved to the saved progress, which can now be converted because mVideoDuration
                // is set.
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            public void call(Long aLong) {
                                mVideoView.pause();
                                seekTo(mCurrentProgress);
                            }
                        });
            }
        });
        // start makes the VideoView load the file; the onPrepared callback above runs once it is
        // ready.
        this.mVideoView.start();
    }

    private void initCoversView() {

        ViewGroup.LayoutParams layoutParams = this.mCoversSeekView.getLayoutParams();
        // The container is exactly one cover tall, so the thumbnails and the seek bar line up.
        layoutParams.height = mCoverHeight;
        this.mCoversSeekView.setLayoutParams(layoutParams);
        for (int i = 0; i < COVER_COUNT; i++) {
            View coverItemView = getCoverItemView();
            // Every slot but the last gets a right gap of mSpace, matching the five gaps counted
            // in compute.
            if (i != COVER_COUNT - 1) {
                // This cast holds because getCoverItemView always sets LinearLayout.LayoutParams.
                LinearLayout.LayoutParams margParams = (LinearLayout.LayoutParams) coverItemView.getLayoutParams();
                margParams.setMargins(0, 0, this.mSpace, 0);
            }
            TextView coverText = (TextView) coverItemView.findViewById(R.id.cover_text);
            coverText.setText(COVER_TIPS[i]);
            this.mCoversLV.addView(coverItemView);
        }
    }

    private View getCoverItemView() {
        View itemView = LayoutInflater.from(this).
                inflate(R.layout.item_video_cover_layout, this.mCoversLV, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mCoverWidth, mCoverHeight);
        // Equal weights let the slots share any width left over from the integer rounding in
        // compute.
        layoutParams.weight = 1.0f;
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    @Override
    public void onResume() {
        AppLog.info("weibo", "onResume is working: ");
        super.onResume();
        // Before the player is prepared the duration is 0, so this seeks to the start; onPrepared
        // repeats the seek with the real duration.
        seekTo(mCurrentProgress);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.info("weibo", "onPause is working: ");
        this.mVideoView.pause();
    }

    private void saveBigCover() {

        int position = mSeekBar.getProgress();
        int pos  = convertProgressToPosition(position);
        // At full progress the frame is taken 300 ms before the end instead of at it; for a 15000
        // ms video this reads 14700.
        if (position == 100) {
            pos  = (int) (mVideoDuration - 300);
        }

        // A copy that the anonymous class below can use, since it needs an effectively final
        // variable.
        int finalPos = pos;
        UploadLog4Pub.i("weibo", "saveBigCover: " + position + " pos: " + pos + " duration: " + mVideoDuration);
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            public void call(Subscriber<? super Bitmap> subscriber) {
                VideoCoverHelper videoCoverHelper = new VideoCoverHelper();
                videoCoverHelper.build(mVideoLocalPath);
                Bitmap currentBitmap = videoCoverHelper.getFrame(finalPos);
                videoCoverHelper.release();

                UploadLog4Pub.i("cover", "saveBigCover: " + "map is null " + (currentBitmap == null) + " pos: " + finalPos);
                if (currentBitmap != null) {
                    subscriber.onNext(currentBitmap);
                    subscriber.onCompleted();
                } else {
                    // A null frame becomes an error, so the flatMap step never receives a null
                    // bitmap.
                    subscriber.onError(new NullPointerException("bitmap is null"));
                }
            }
        })
                .flatMap(new Func1<Bitmap, Observable<String>>() {
                    @Override
                    public Observable<String> call(Bitmap bitmap) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // The millisecond timestamp gives each save its own cache file.
                                String coverPath = CacheFileUtil.getCacheFile(PREFIX_COVER_PATH + System.currentTimeMillis());
                                // Saved at quality 85 of 100; a false result becomes an error that
                                // carries the failure message.
                                boolean result = ImageUtil.saveCompressed(bitmap, coverPath, 85);
                                UploadLog4Pub.i("cover", "saveBigCover: " + result);
                                if (result) {
                                    subscriber.onNext(coverPath);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new Exception(getString(R.string.save_weibo_cover_failure)));
                                }
                            }
                        });
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    public void call() {
                        SelectVideoCoverActivity.this.showWaitingDialog();
                    }
                })
                .doOnTerminate(new Action0() {
                    public void call() {
                        SelectVideoCoverActivity.this.dimissWaitingDialog();
                    }
                })
                .subscribe(new Subscriber<String>() {
                    public void onCompleted() {
                    }

                    public void onError(Throwable throwable) {
                        // Any failure in reading or saving the frame shows the same failure tip
                        // and leaves the activity open.
                        TipsToast.getInstance().showTipsError(SelectVideoCoverActivity.this.getString(R.string.save_weibo_cover_failure));
                    }

                    public void onNext(String coverPath) {
                        TipsToast.getInstance().showTipsSuccess(SelectVideoCoverActivity.this.getString(R.string.save_weibo_cover_success));
                        Intent intent = new Intent();
                        // The cover path goes back as the intent data and the progress as
                        // "key_cover_progres", so reopening with that extra restores the slider.
                        intent.setData(Uri.parse(coverPath));
                        intent.putExtra("key_cover_progres", position);
                        SelectVideoCoverActivity.this.setResult(RESULT_OK, intent);

                        SelectVideoCoverActivity.this.finish();
                    }
                });
    }


    private void showWaitingDialog() {
        ReportProgressDialog reportProgressDialog = new ReportProgressDialog(this);
        this.mWaitingDialog = reportProgressDialog;
        // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner.
        reportProgressDialog.setProgressStyle(0);
        // Back presses and outside touches cannot cancel the dialog while the save runs.
        this.mWaitingDialog.setCancelable(false);
        this.mWaitingDialog.setCanceledOnTouchOutside(false);
        this.mWaitingDialog.setTitle("请稍候");
        this.mWaitingDialog.setMessage("正在保存封面");
        this.mWaitingDialog.show();
    }

    private void dimissWaitingDialog() {

        // The null check makes repeated calls harmless, and clearing the field lets the next show
        // start fresh.
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    private int convertProgressToPosition(int progress) {
        // Truncates toward zero: progress 33 of a 10001 ms video gives 330033 / 100 = 3300 ms.
        return (int) ((((long) progress) * this.mVideoDuration) / 100);
    }
}
