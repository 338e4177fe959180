/*
 * Drives a segment-based camera recording session: it starts and stops the engine's recorder,
 * keeps each accepted segment's duration in memory and mirrors every segment into the current
 * draft. On composite it joins the segments with FFmpeg, optionally adds a cropped
 * background-music track, stores the result path in the draft and saves it to the album.
 * mRecordTimes and the draft's segment list are kept in step: processRecordFinish appends to both
 * and deleteSegment removes from both. The engine's finish callback hands work to a worker thread,
 * while the album save and music playback are posted to the UI thread. mRecordStatus moves through
 * 1 (start), 2 (each frame), 3 (stop requested), 4 (clip handled), 5 (composing) and 6 (compose
 * ended).
 */
package com.tencent.tavcam.business.recorder;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ffmpeg.FFmpegUtils;
import com.tencent.light.business.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.base.common.utils.TimeUtils;
import com.tencent.tavcam.base.common.utils.VideoUtils;
import com.tencent.tavcam.business.common.thread.ThreadManager;
import com.tencent.tavcam.business.common.utils.AlbumUtils;
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract;
import com.tencent.tavcam.business.recorder.listener.RecordListener;
import com.tencent.tavcam.draft.protocol.DraftBoxProxy;
import com.tencent.tavcam.draft.protocol.model.DraftData;
import com.tencent.tavcam.draft.protocol.model.DraftVideoBaseData;
import com.tencent.tavcam.draft.protocol.model.DraftVideoSegment;
import com.tencent.tavcam.draft.utils.CameraUtil;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;
import com.tencent.tavcam.light.utils.LightConfig;
import com.tencent.tavcam.music.model.MusicData;
import com.tencent.tavcam.music.protocol.IAudioPlayerComponent;
import com.tencent.tavcam.music.protocol.IAudioPlayerInteract;
import com.tencent.tavcam.record.RecordConfig;
import com.tencent.tavcam.record.listener.OnMediaRecordListener;
import com.tencent.tavcam.record.renderer.CameraRecordRenderer;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 录制器，管理拍摄流程，包括变速、删除段落、拼接视频、保存到草稿、保存到相册等
 */
public class LightRecorder implements CameraRecordRenderer.RecordFrameListener {
    public static final String TAG = "CameraRecorder";
    /**
     * 录制引擎
     */
    public final ILightEngineBusinessInteract mEngine;

    /**
     * 已拍摄段落时长列表
     */
    public final List<Long> mRecordTimes = new CopyOnWriteArrayList<>();
    /**
     * 当前录制状态
     */
    public int mRecordStatus = 0;
    /**
     * 当前录制速度
     */
    public float mRecordSpeed = TAVCamConfig.RECORD_SPEED_NORMAL;
    /**
     * 删除片段后，下次开始录制时是否重置音乐进度
     */
    public boolean mMusicReset;
    /**
     * 监听
     */
    @NonNull
    public final RecordListener mRecordListener;
    /**
     * 选中的滤镜、贴图等信息提供类
     */
    @NonNull
    public final MaterialInfoProvider mProvider;

    /**
     * All three collaborators are stored as given; status starts at 0 and speed at the normal
     * recording speed.
     */
    public LightRecorder(@NonNull ILightEngineBusinessInteract engine, @NonNull RecordListener listener, @NonNull MaterialInfoProvider provider) {
        mEngine = engine;
        mRecordListener = listener;
        mProvider = provider;
    }

    /**
     * 魔法、filter信息提供
     */
    public interface MaterialInfoProvider {
        /**
         * 获取选中滤镜id
         */
        String getSelectedFilterId();

        /**
         * 获取选中的魔法animation id
         */
        String geSelectedMagicId();

    }

    /**
     * 改变录制速度
     *
     * @param speed 当前的录制速度
     */
    public void changeSpeed(float speed) {
        // The new speed is only read later: startRecord puts it in the next RecordConfig,
        // syncVideoToDraft stores it on the segment, and onDrawRecordFrame divides progress by it,
        // so a change during recording alters the running segment's progress figure.
        mRecordSpeed = speed;
    }

    /**
     * 如果当前正在录制，则立即触发保存
     * 将录制的所有视频单拉出一个线程进行拼接
     * 拼接完成后保存到本地指定目录，并更新当前的草稿拼接状态
     */
    public void composite() {
        // When not recording, composing starts at once on a worker thread; otherwise the engine is
        // stopped first so the clip being recorded is saved before merging.
        if (!isRecording()) {
            mRecordStatus = 5;
            mRecordListener.onComposing();
            ThreadManager.execTask(new Runnable() {
                @Override
                public void run() {
                    doComposite();
                }
            });
        } else {
            mEngine.stopRecord(new OnMediaRecordListener() {
                @Override
                public void onRecordFinish(final String videoPath, final int duration) {
                    ThreadManager.execTask(new Runnable() {
                        @Override
                        public void run() {
                            // Order matters here: recordFinish appends the last segment to the
                            // draft before doComposite reads the segment list, and status passes
                            // through 4 before becoming 5.
                            recordFinish(videoPath, duration);
                            mRecordStatus = 5;
                            mRecordListener.onComposing();
                            doComposite();
                        }
                    });
                }
            });
        }
    }

    private void recordFinish(String videoPath, int duration) {
        boolean result = processRecordFinish(videoPath, duration);
        handleRecordFinishState();
        mRecordStatus = 4;
        mRecordListener.onRecordStop(result);
    }

    private void doComposite() {
        // mergeVideos runs on the calling worker thread; only on success is the album save and its
        // Toast moved to the UI thread, while on failure the listener is called from the worker
        // thread.
        if (mergeVideos()) {
            Logger.e(TAG, "merge videos success");
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveVideoToAlbum();
                    mRecordStatus = 6;
                    mRecordListener.onComposeEnd();
                }
            });
        } else {
            Logger.e(TAG, "merge videos failed");
            mRecordStatus = 6;
            mRecordListener.onComposeFailed();
        }
    }

    /**
     * 从第一段视频的音乐中裁剪出指定长度的音频
     *
     * @param musicPath 裁剪后音频的输出路径
     * @param duration  截取的音频长度
     */
    public void cropAudio(String musicPath, long duration) {
        // Only the first segment's music path and start time are used, so the cut runs from start
        // to start + duration; e.g. start 5000 and duration 12000 give the range 5000 to 17000 in
        // the draft's units. An empty segment list makes get(0) throw.
        DraftVideoSegment segment = DraftBoxProxy.getDraftBox().getCurDraft().getVideoData().getVideoSegments().get(0);
        String path = segment.getMusicPath();
        long start = segment.getMusicStartTime();
        FFmpegUtils.transcodeAudio(path, start, start + duration, musicPath);
    }

    /**
     * 删除上一段视频
     */
    public void deleteSegment() {
        int size = mRecordTimes.size();
        if (size > 0) {
            // Only the newest duration is dropped, which lowers getTotalRecordTime and may make
            // hasSegment false.
            mRecordTimes.remove(size - 1);
        }
        // Makes the next onRecordFrameStarted seek the music to its start plus the remaining
        // total, so the music lines up with the segments left.
        mMusicReset = true;
        DraftData draftData = DraftBoxProxy.getDraftBox().getCurDraft();
        DraftVideoBaseData videoBaseData = draftData.getVideoData();
        videoBaseData.setVideoComposited(false); // 删除后拼接态置为false
        List<DraftVideoSegment> segments = videoBaseData.getVideoSegments();
        if (segments.size() > 0) {
            // Removes the last draft segment and deletes its clip file, matching the duration
            // removed above.
            FileUtils.delete(segments.remove(segments.size() - 1).getMergePath());
        }
        if (segments.size() == 0) {
            // With no segments left, effects are replayed and reset, and the music is rewound to 0
            // and paused.
            resetRecordState(); // 片段已全部删除，重置录制状态
        }
        // The draft is written back only after the segment list and the composited flag have
        // changed.
        DraftBoxProxy.getDraftBox().updateDraft(draftData, null);
    }

    /**
     * 获取拍摄速度
     */
    public float getRecordSpeed() {
        return mRecordSpeed;
    }

    /**
     * 获取当前拍摄状态
     */
    public int getRecordStatus() {
        return mRecordStatus;
    }

    /**
     * 获取当前总拍摄时长
     *
     * @return 总拍摄时长
     */
    public long getTotalRecordTime() {
        // Sums the raw durations the engine reported; e.g. [1500, 2300] gives 3800. The list is
        // copy-on-write, so iterating is not disturbed by appends from the worker thread.
        long totalTime = 0;
        for (long time : mRecordTimes) {
            totalTime += time;
        }
        return totalTime;
    }

    /**
     * 录制结束时暂停动效和音乐
     */
    public void handleRecordFinishState() {
        // Either component may be absent, so each is null-checked; music is paused only if it is
        // actually playing.
        ILightNodeInteract lightInteract = mEngine.getLightInteract();
        if (lightInteract != null) {
            lightInteract.pause();
        }
        IAudioPlayerInteract musicAction = mEngine.getComponent(IAudioPlayerComponent.class);
        if (musicAction != null && musicAction.isPlaying()) {
            musicAction.pause();
        }
    }

    /**
     *  录制开始时处理动效组件
     */
    public void handleRecordStartState() {
        ILightNodeInteract lightInteract = mEngine.getLightInteract();
        if (lightInteract != null) {
            lightInteract.play();
            // Effects restart from the beginning only for the first segment; later segments
            // continue the animation where it was paused.
            if (!hasSegment()) {
                lightInteract.reset();
            }
        }
    }

    /**
     * 检查是否存在视频片段
     */
    public boolean hasSegment() {
        return mRecordTimes.size() > 0;
    }

    /**
     * 检查是否在拍摄中
     */
    public boolean isRecording() {
        return mEngine.isRecording();
    }

    /**
     * 合并视频、音频方法，如果配置了BGM_RECORD_ENABLE，则进行提取原始音乐
     *
     * @return 是否拼接成功
     */
    public boolean mergeVideos() {
        // Returns true with no FFmpeg work when the draft is already marked composited and its
        // video file still exists; otherwise it rebuilds the output from the segment files.
        DraftData draftData = DraftBoxProxy.getDraftBox().getCurDraft();
        DraftVideoBaseData videoData = draftData.getVideoData();
        boolean compositeResult = videoData.isVideoComposited();
        String videoPath = videoData.getVideoPath();

        // 拼接过也需要检查文件是否存在
        if (compositeResult && FileUtils.exists(videoPath)) {
            Logger.i(TAG, "videoComposited");
            return true;
        }

        // 获取各片段路径
        List<String> paths = new ArrayList<>();
        List<DraftVideoSegment> segments = videoData.getVideoSegments();
        long duration = 0;
        boolean hasBgm = false;
        for (DraftVideoSegment segment : segments) {
            paths.add(segment.getMergePath());
            duration += segment.getDuration();
            // 以最后一段是否带有可用音乐为准
            hasBgm = !TextUtils.isEmpty(segment.getMusicPath()) && FileUtils.exists(segment.getMusicPath());
        }
        // 音频从第一段的音乐中裁剪，第一段也需带有可用音乐
        hasBgm = hasBgm && !TextUtils.isEmpty(segments.get(0).getMusicPath()) && FileUtils.exists(segments.get(0).getMusicPath());
        // 使用FFmpeg对视频进行拼接
        String outputPath = CameraUtil.generateDraftVideoFileName(draftData.getDraftId(), ".mp4");
        // Success of the concat is judged by checking the output file with validateMediaFile, not
        // by a return value.
        FFmpegUtils.concatVideo(App.getContext(), paths, outputPath);
        if (!VideoUtils.validateMediaFile(outputPath)) {
            Logger.e(TAG, "validateMediaFile video merged, failed");
            return false;
        }

        // 如果配置使用增加背景音乐，则合并提取的音乐对应时间
        if (TAVCamConfig.BGM_RECORD_ENABLE && !TAVCamConfig.BGM_RECORD_INTERNAL && hasBgm) {
            String audioPath = CameraUtil.generateCacheMediaFileName(draftData.getDraftId(), ".m4a");
            // The audio is cut to the summed segment durations, so it matches the length of the
            // concatenated video.
            cropAudio(audioPath, duration);
            if (!VideoUtils.validateMediaFile(audioPath)) {
                Logger.e(TAG, "validateMediaFile audio crop, failed");
                return false;
            }
            String mergePath = CameraUtil.generateDraftVideoFileName(draftData.getDraftId(), ".mp4");
            // The muxed file gets a new draft file name, and that file, not outputPath, is what
            // the draft records.
            FFmpegUtils.mergeVideoAndAudioForce(outputPath, audioPath, mergePath);
            if (!VideoUtils.validateMediaFile(mergePath)) {
                Logger.e(TAG, "validateMediaFile video mixed, failed");
                return false;
            }
            syncVideoToDraft(mergePath);
        } else {
            syncVideoToDraft(outputPath);
        }
        return true;
    }

    @Override
    public void onDrawRecordFrame(long timeStamp) {
        mRecordStatus = 2;
        // Progress is the running segment's elapsed time divided by speed plus the earlier
        // segments; e.g. a timestamp that nsToMs turns into 2000, at speed 2, with 3000 recorded
        // before, reports 4000.
        mRecordListener.onRecordProgress((long) (TimeUtils.nsToMs(timeStamp) / mRecordSpeed + getTotalRecordTime()));
    }

    public void onPause() {
        // Stopping on pause sends the partial clip through the normal finish path, so it is kept
        // if it is long enough and valid.
        if (isRecording()) {
            stopRecord();
        }
    }

    @Override
    public void onRecordFrameStarted() {
        // The music calls are posted to the UI thread because this frame callback comes from the
        // recorder.
        ThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IAudioPlayerInteract musicAction = mEngine.getComponent(IAudioPlayerComponent.class);
                if (musicAction != null && musicAction.hasAudio()) {
                    if (mMusicReset) {
                        // Set only after a deletion, so the music jumps to the point matching the
                        // remaining total; otherwise it resumes from where it was paused.
                        musicAction.seekTo(musicAction.getDataSource().getStartTime() + getTotalRecordTime());
                        mMusicReset = false;
                    }
                    musicAction.play();
                }
            }
        });
    }

    @Override
    public void onRecordFrameStop() {

    }

    /**
     * 处理拍摄结束逻辑，判断是否可用
     *
     * @param videoPath 录制视频路径
     * @param recordTime 视频时长
     */
    public boolean processRecordFinish(String videoPath, int recordTime) {
        // Clips shorter than the minimum are rejected with code 0 and clips that fail validation
        // with code 1; in both cases the file is deleted and progress is re-sent as the old total
        // so the display drops the partial time.
        if (recordTime < TAVCamConfig.RECORD_VIDEO_MIN_TIME) {
            FileUtils.delete(videoPath);
            mRecordListener.onRecordProgress(getTotalRecordTime());
            mRecordListener.onRecordFailed(0);
            return false;
        }
        if (!VideoUtils.validateMediaFile(videoPath)) {
            FileUtils.delete(videoPath);
            mRecordListener.onRecordProgress(getTotalRecordTime());
            mRecordListener.onRecordFailed(1);
            return false;
        }
        // The in-memory duration and the draft segment are added together so deleteSegment can
        // remove both by position.
        mRecordTimes.add((long) recordTime);
        syncVideoToDraft(videoPath, recordTime);
        return true;
    }

    /**
     * 重置录制状态，比如片段全部删除时
     */
    public void resetRecordState() {
        // 恢复动效播放
        handleRecordStartState();
        IAudioPlayerInteract musicAction = mEngine.getComponent(IAudioPlayerComponent.class);
        if (musicAction != null && musicAction.hasAudio()) {
            // Rewinds and pauses the music so the next first segment starts from the track's
            // beginning.
            musicAction.seekTo(0);
            musicAction.pause();
        }
    }

    /**
     * 恢复草稿中的已录制时长，仅在当前无记录时生效
     */
    public void restoreDraftData(List<Long> draftRecordTimes) {
        // Only restores when nothing is recorded yet, so durations are not counted twice.
        if (mRecordTimes.isEmpty()) {
            mRecordTimes.addAll(draftRecordTimes);
        }
    }

    /**
     * 保存到相册
     */
    public void saveVideoToAlbum() {
        String fullPath = DraftBoxProxy.getDraftBox().getCurDraft().getVideoData().getVideoPath();
        // The path comes from the draft, so this must run after syncVideoToDraft has stored the
        // merged video.
        AlbumUtils.saveVideoToAlbum(App.getContext(), fullPath);
        Toast.makeText(App.getContext(), App.getContext().getString(R.string.video_has_save_to_album), Toast.LENGTH_LONG).show();
    }

    /**
     * 开始拍摄，并更新拍摄状态
     */
    public void startRecord() {
        // A second start while recording is ignored, so it never opens a second output file.
        if (isRecording()) {
            Logger.i(TAG, "recording, return");
            return;
        }
        Logger.i(TAG, "startRecord");
        RecordConfig config = new RecordConfig();
        // Each segment gets a new file under the current draft id; deleteSegment later deletes it
        // by this path.
        config.videoPath = CameraUtil.generateDraftVideoFileName(DraftBoxProxy.getDraftBox().
                getCurDraftId(), ".mp4"); // 中间产物，删除片段时会删除
        config.speed = mRecordSpeed;
        mEngine.startRecord(config, this);
        // Status and the start callback are set right after the engine call, before any frame
        // arrives; the first drawn frame moves the status to 2.
        mRecordStatus = 1;
        mRecordListener.onRecordStart();
        handleRecordStartState();
    }

    /**
     * 停止拍摄，并更新拍摄状态
     */
    public void stopRecord() {
        Logger.i(TAG, "stopRecord");
        // Status 3 is set before the engine finishes; recordFinish sets 4 later on a worker
        // thread.
        mRecordStatus = 3;
        mEngine.stopRecord(new OnMediaRecordListener() {
            @Override
            public void onRecordFinish(final String videoPath, final int duration) {
                ThreadManager.execTask(new Runnable() {
                    @Override
                    public void run() {
                        recordFinish(videoPath, duration);
                    }
                });
            }
        });
    }

    /**
     * 将录制的单条视频保存到草稿中
     *
     * @param videoPath 视频路径
     * @param duration  视频时长
     */
    public void syncVideoToDraft(String videoPath, int duration) {
        DraftData draftData = DraftBoxProxy.getDraftBox().getCurDraft();
        DraftVideoBaseData videoData = draftData.getVideoData();
        // A new segment makes any earlier merged video out of date, so the flag is cleared to
        // force mergeVideos to rebuild it.
        videoData.setVideoComposited(false);
        List<DraftVideoSegment> segments = videoData.getVideoSegments();
        DraftVideoSegment segment = new DraftVideoSegment();
        segment.setMergePath(videoPath);
        segment.setDuration(duration);
        IAudioPlayerInteract musicAction = mEngine.getComponent(IAudioPlayerComponent.class);
        // Music path and start time are stored per segment only when a music source is set;
        // cropAudio and mergeVideos later read them.
        MusicData music = musicAction != null ? musicAction.getDataSource() : null;
        if (music != null) {
            segment.setMusicPath(music.getPath());
            segment.setMusicStartTime(music.getStartTime());
        }
        segment.setSpeed(mRecordSpeed);
        // Filter, magic and LUT choices current at the end of recording are saved with the
        // segment.
        segment.setFilterId(mProvider.getSelectedFilterId());
        segment.setMagicId(mProvider.geSelectedMagicId());
        segment.setlUTPrefer(LightConfig.getLUTPrefer());
        segments.add(segment);
        DraftBoxProxy.getDraftBox().updateDraft(draftData, null);
    }

    /**
     * 合并后的视频更新到草稿中
     *
     * @param videoPath 视频路径
     */
    public void syncVideoToDraft(String videoPath) {
        DraftData draftData = DraftBoxProxy.getDraftBox().getCurDraft();
        DraftVideoBaseData videoData = draftData.getVideoData();
        videoData.setVideoPath(videoPath);
        // Marking it composited lets a later mergeVideos return early as long as this file still
        // exists.
        videoData.setVideoComposited(true);
        DraftBoxProxy.getDraftBox().updateDraft(draftData, null);
    }
}
