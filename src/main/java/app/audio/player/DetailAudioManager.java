/*
 * Static controller that drives the audio play state and progress shown on a news detail page,
 * using the shared AudioPlayManager singleton. playItem is the entry point. For live items it
 * first queries live status over HTTP and merges the returned info into the item; then, like
 * non-live items, it goes on to playOrPause, which either toggles the loaded audio or starts the
 * item in play mode 3. A main-looper handler then calls updateDetailPageState once a second and
 * pushes id, state, percent and times to the AbsNewsActivity held in activityRef. The shared
 * updateSuppressed flag ends that loop; stop, pause, seek and release set it.
 */
package app.audio.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.model.pojo.audio.Response4GetAudioLiveStatus;
import com.tencent.news.system.Application;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.news.request.NewsRequestFactory;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 对新闻详情页面音频播放方面的管理，
 * 单纯控制音频的播放与进度刷新，不包括视频部分
 */
public class DetailAudioManager {

    public static final String TAG = "AudioPlayManager4DetailPage";
    // 频率
    public static final int PROGRESS_INTERVAL_MS = 1000;
    // 消息标识
    public static final int MSG_PROGRESS = 2;

    /**
     * Each MSG_PROGRESS message pushes one update and reschedules itself, so at most one progress
     * message is pending at a time.
     */
    public static Handler progressHandler;

    /**
     * While true, the handler stops rescheduling. It is cleared only where playback is resumed,
     * started or re-attached, or where a seek finishes.
     */
    public static boolean updateSuppressed = false;
    /**
     * Held weakly so the static field does not keep the detail activity alive; once the activity
     * is collected, updates are simply skipped.
     */
    public static WeakReference<Context> activityRef = null;

    static {
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null && msg.what == MSG_PROGRESS) {
                    if (!isUpdateSuppressed()) {
                        tickProgress();
                        // Removing before re-posting collapses any extra MSG_PROGRESS sent
                        // elsewhere into a single pending tick; the 1000 ms delay equals
                        // PROGRESS_INTERVAL_MS.
                        removeMessages(MSG_PROGRESS);
                        sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                    }
                }
            }
        };
    }

    public static boolean isUpdateSuppressed() {
        return updateSuppressed;
    }

    public static void log(String msg) {
    }

    public static void tickProgress() {
        updateDetailPageState();
    }

    /**
     * 详情页面状态更新
     */
    public static void updateDetailPageState() {
        AudioPlayManager apm = AudioPlayManager.getInstance();

        String id = "";
        String playState;
        String percent = "0";
        String t1 = "00:00";  // 已经播放
        String t2 = "00:00";  // 总时间
        int totalDuration = 0;
        int currentPosition = 0;

        Item item = apm.getCurrentItem();

        if ((item != null) && (item.getAudio() != null)) {
            id = item.getAudio().getId();

            // getDuration() is multiplied by 1000 so that totalDuration is in milliseconds, like
            // player positions; t2 divides it back to seconds for formatting.
            totalDuration = item.getAudio().getDuration() * 1000;
            t2 = StringUtils.formatDuration(totalDuration / 1000);
        }

        if (item == null) {
            playState = "stop";
        } else if (apm.isPlaying()) {
            playState = "playing";
        } else {
            playState = "pause";
        }

        // For a live item with live status 2, the position is wall-clock time since start_time,
        // which is in seconds and scaled to ms. For example, a start 90 s ago gives 90000; a start
        // in the future is clamped to 0.
        if ((item != null) && (item.getAudio() != null) && (item.getAudio().getIs_live() == 1) && (item.getAudio().getLive_status() == 2)) {
            long current = new Date().getTime();
            currentPosition = (int) (current - item.getAudio().start_time * 1000L);
            if (currentPosition < 0) {
                currentPosition = 0;
            }
        } else {
            // If reading the player throws, the position stays 0 and the update still goes out.
            try {
                currentPosition = AudioPlayManager.getInstance().getPlayer().getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Clamping also means an item with no known duration (0) always shows t1 as 00:00. A live
        // position of 125000 ms with a 60 s duration becomes 60000.
        if (currentPosition > totalDuration) {
            currentPosition = totalDuration;
        }
        t1 = StringUtils.formatDuration(currentPosition / 1000);
        if (totalDuration > 0) {
            // The percent is truncated: 30500 of 61000 ms gives 0.5, which becomes "50", and 500
            // of 61000 gives "0".
            float p = ((float) (currentPosition)) / totalDuration;
            percent = String.valueOf((int) (p * 100));
        } else {
            percent = "0";
        }

        if (activityRef != null) {
            Context activityContext = activityRef.get();
            if ((activityContext != null) && (activityContext instanceof AbsNewsActivity)) {
                ((AbsNewsActivity) activityContext).updateProgress(id, playState, percent, t1, t2);
            }
        }

        //stop之后就不再触发处理
        if (("stop").equals(playState)) {
            // A stop state ends the tick loop, because the handler checks this flag before
            // rescheduling.
            updateSuppressed = true;
        }
        log("->detailPageUpdateState(),playState:" + playState + "/percent:" + percent + "/t1:" + t1 + "/t2:" + t2 + "/");
    }

    /**
     * 抹掉之前的高亮状态，还原成stop状态
     */
    public static void showStoppedState() {
        // Only play mode 3, the mode playOrPause sets, has its highlight reset here.
        if (AudioPlayManager.getInstance().getPlayMode() == 3) {
            if ((activityRef != null) && (activityRef.get() != null)) {
                Item currentItem = AudioPlayManager.getInstance().getCurrentItem();
                Item preparedItem = AudioPlayManager.getInstance().getPreparedItem();

                String id = "";
                if ((currentItem != null) && (currentItem.getAudio() != null)) {
                    id = currentItem.getAudio().getId();
                }
                // With no current item, the prepared item's id is used instead; a null or empty id
                // sends no update.
                if ((currentItem == null) && (preparedItem != null) && (preparedItem.getAudio() != null)) {
                    id = preparedItem.getAudio().getId();
                }
                if ((id != null) && (id.length() > 0) && (activityRef.get() instanceof AbsNewsActivity)) {
                    ((AbsNewsActivity) activityRef.get()).updateProgress(id, "stop", "0", "00:00", "00:00");
                }
            }
        }
    }

    /**
     * 停止详情页面的进度刷新，并还原成stop状态
     */
    public static void suspendProgressUpdates() {
        // After this, no tick runs until some method clears the flag and posts MSG_PROGRESS again.
        updateSuppressed = true;
        progressHandler.removeMessages(MSG_PROGRESS);
        showStoppedState();
    }

    /**
     * 使用接口返回的音频信息进行播放
     */
    public static void useAudioInfos(final AudioChannelAudioInfo[] newInfo, Context context, Item item) {
        onAudioInfoFetched(newInfo, context, item);
    }

    /**
     * 播放/暂停 详情页面控制
     */
    public static void playOrPause(Context context, Item item) {
        log("->playOrPause2()");
        // A live item that has not started gets a toast and returns, unless
        // AudioPlayManager.isLiveNow reports it live, in which case it continues.
        if (isLiveNotStarted(item)) {
            if (!AudioPlayManager.isLiveNow(item.getAudio())) {
                // 直播没有开始
                TipsToast2.getInstance().showGatedDefaultTips(context.getResources().getString(R.string.audio_channel_living_not_start));
                return;
            }
        }
        Item currentItem = AudioPlayManager.getInstance().getCurrentItem();
        int playMode = AudioPlayManager.getInstance().getPlayMode();
        boolean isPlaying = AudioPlayManager.getInstance().isPlaying();
        boolean isPrepared = AudioPlayManager.getInstance().isPreparedState();
        boolean isNetConnected = NetStatusUtils.isConnected();
        // Because isMode is always true, an offline tap only shows a toast and, for an
        // AbsNewsActivity context, displays the item as stopped; nothing plays.
        if (!isNetConnected) {
            boolean isMode = true;
            if (!isNetConnected && isMode) {
                TipsToast2.getInstance().showGatedDefaultTips(Application.getInstance().getResources().getString(R.string.audio_channel_no_net));
                if (!(context instanceof AbsNewsActivity)) {
                    return;
                }

                if (item.getAudio() != null) {
                    ((AbsNewsActivity) context).updateProgress(item.getAudio().getId(), "stop", "0", "00:00", "00:00");
                }
                return;
            }
        }

        // The same audio already loaded, with a play state other than -1, is toggled; anything
        // else starts as a new item.
        if ((currentItem != null)
                && AudioPlayManager.isSameAudio(item, currentItem)
                && (AudioPlayManager.getInstance().getPlayState() != -1)
                ) {  //只有为同一个对象才去判断 播放状态 等信息
            AudioPlayManager.getInstance().setPlayMode(3);
            AudioPlayManager.getInstance().setRepeatMode(0);
            activityRef = new WeakReference<Context>(context);
            if (isPlaying) {
                // A playing item is paused only once it is prepared. One final update is pushed,
                // and then further ticks are suppressed.
                if (isPrepared) {
                    AudioPlayManager.getInstance().pauseByUser();
                    /** 这里对状态进行刷新处理 */
                    updateDetailPageState();
                    updateSuppressed = true;
                }
            } else {
                // Resuming clears the flag and posts a tick at once, which restarts the one-second
                // loop.
                AudioPlayManager.getInstance().resume();
                updateSuppressed = false;
                progressHandler.sendEmptyMessage(MSG_PROGRESS);
            }
        } else {
            /** 设置音频模式 */
            AudioPlayManager.getInstance().setPlayMode(3);

            /** 设置循环模式 */
            AudioPlayManager.getInstance().setRepeatMode(0);

            // Must run before playItem, because it reads the still-current item to choose which
            // entry to reset to stop.
            showStoppedState(); //详情页面的处理

            AudioPlayManager.getInstance().playItem(item, 3, context);
            updateSuppressed = false;
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
            activityRef = new WeakReference<Context>(context);
        }
    }

    /**
     * 设置是否暂停进度刷新
     *
     * @param isUpdateSuppressed
     */
    public static void setUpdateSuppressed(boolean isUpdateSuppressed) {
        updateSuppressed = isUpdateSuppressed;
    }


    /**
     * Re-attaches the progress loop to a page showing items when the loaded audio is among them;
     * playback itself is not changed.
     */
    public static void resumeIfInList(Context context, List<Item> items) {
        if ((context == null) || (items == null) || (items.size() == 0)) {
            return;
        }

        Item currentItem = AudioPlayManager.getInstance().getCurrentItem();
        AudioPlayManager.getInstance().getPlayMode();

        if ((currentItem != null)
                && (AudioPlayManager.getInstance().getPlayState() != -1)
                ) {
            // 判断当前音频是否在 items之中
            boolean isFound = false;
            for (Item item : items) {
                // isFound is overwritten on each pass, but the loop breaks on the first match, so
                // it ends true only if some item matches.
                isFound = AudioPlayManager.isSameAudio(item, currentItem);
                if (isFound) {
                    break;
                }
            }

            if (isFound) {
                activityRef = new WeakReference<Context>(context);
                updateSuppressed = false;
                progressHandler.sendEmptyMessage(MSG_PROGRESS);
            }
        }
    }

    /**
     * 详情页面点击了播放/暂停操作
     * 直播时先查询直播相关数据
     */
    public static void playItem(final Context context, final Item item) {

        if ((context == null) || (item == null)) {
            return;
        }
        // For live items, fetchLiveStatus calls playOrPause on every callback outcome, so playback
        // is only delayed, not skipped.
        if ((item.getAudio() != null) && item.getAudio().getIs_live() == 1) {
            //直播
            List<String> ids = new ArrayList<String>();
            ids.add(item.getAudio().getId());
            fetchLiveStatus(ids, context, item);
        } else {
            // 直接播放
            playOrPause(context, item);
        }
    }


    public static boolean isLiveNotStarted(Item item) {
        if ((item != null) && (item.getAudio() != null)) {
            AudioChannelAudioInfo audioInfo = item.getAudio();
            // Any live item whose live status is not 2 counts as not started.
            if ((audioInfo != null) && (audioInfo.getIs_live() == 1) && (audioInfo.getLive_status() != 2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拖动进度
     */
    public static void seekTo(String id, String percent) {
        if ((percent == null) || (percent.length() == 0)) {
            return;
        }

        Item currentItem = AudioPlayManager.getInstance().getCurrentItem();
        // Seeking is ignored when the id names the current item and that item is live.
        if ((currentItem != null)
                && (currentItem.getAudio() != null)
                && (id != null)
                && (id.equals(currentItem.getAudio().getId()))
                && currentItem.getAudio().getIs_live() == 1) { // 直播情况
            return;
        }

        // A parse failure leaves p at -1, which the check below rejects; the accepted range is 0
        // to 100 inclusive.
        float p = -1;
        try {
            p = Float.parseFloat(percent);
        } catch (Exception e) {
        }

        if ((p == -1) || (p < 0) || (p > 100)) {
            return;
        }
        if (AudioPlayManager.getInstance().getPlayer() == null) {
            return;
        }
        // Ticks are stopped while the target is computed and the seek is issued. Both the failure
        // and success paths then clear the flag and post a tick again.
        updateSuppressed = true;
        progressHandler.removeMessages(MSG_PROGRESS);

        int number = 0;
        try {
            // 这个地方可能造成空指针 请检查
            number = AudioPlayManager.getInstance().getPlayer().getDuration();
            // The percent maps onto the player's own duration: p 25 with 200000 ms gives 50000 ms,
            // computed in float and then truncated.
            number = (int) (p * number / 100);
        } catch (Exception e) {
            updateSuppressed = false;
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
            return;
        }
        AudioPlayManager.getInstance().seekTo(number);
        updateSuppressed = false;

        progressHandler.sendEmptyMessage(MSG_PROGRESS);
    }

    /**
     * 用获取到的新数据更新item后 播放或者暂停
     */
    public static void onAudioInfoFetched(final AudioChannelAudioInfo[] newAudio, Context context, Item item) {
        // Keeps the item's existing audio unless the first returned entry is non-null and
        // isChangedForLiving reports a change against it. The item is written back in either case
        // before playOrPause.
        AudioChannelAudioInfo itemAudio = item.getAudio();
        if ((newAudio != null) && (newAudio.length > 0)) {
            log("afterGetNewAudioInfo() result length:" + newAudio.length);
            AudioChannelAudioInfo aCustomAudio = newAudio[0];
            if (aCustomAudio != null) {
                /** 将Server端返回的 更新到 item中去 */
                AudioChannelAudioInfo itemAudioInfo = item.getAudio();
                if ((itemAudioInfo != null) && (aCustomAudio.isChangedForLiving(itemAudioInfo))) {
                    itemAudio = aCustomAudio;
                }
            }
        }
        item.setAudio(itemAudio);
        playOrPause(context, item);
    }

    /**
     * 直播的情况下去获取最新的信息后再播放
     */
    public static void fetchLiveStatus(final List<String> ids, final Context context, final Item item) {
        // When the ids are null or empty, or no request is built, nothing happens at all, not even
        // playOrPause.
        if ((ids == null) || (ids.size() <= 0)) {
            return;
        }
        HttpRequest audioLiveStatusReq = NewsRequestFactory.buildAudioLiveStatusRequest(ids);
        if (audioLiveStatusReq != null) {
            TaskDispatcher.submitRequest(audioLiveStatusReq, new HttpCallback() {

                @Override
                public void onHttpRecvOK(final HttpRequest httpReq, final Object returnValue) {

                    // A response with another tag or a ret other than "0" falls through to
                    // playOrPause with the item unchanged. A success goes through useAudioInfos,
                    // which also ends in playOrPause.
                    boolean isNeedContinue = true;

                    if ((httpReq != null)
                            && HttpTagDispatch.HttpTag.GET_AUDIO_LIVE_STATUS.equals(httpReq.getTag())) {
                        final Response4GetAudioLiveStatus response = (Response4GetAudioLiveStatus) returnValue;

                        if (response != null && "0".equals(response.ret)) {
                            final AudioChannelAudioInfo[] dataObj = response.data;
                            useAudioInfos(dataObj, context, item);
                            isNeedContinue = false;
                        } else {
                            isNeedContinue = true;
                        }
                    }

                    if (isNeedContinue) {
                        //继续播放
                        playOrPause(context, item);
                    }
                }

                @Override
                public void onHttpRecvError(HttpRequest httpReq, HttpCode errCode, String errInfo) {
                    // Errors and cancellations both fall back to playing the item as it is.
                    playOrPause(context, item); //报错后继续播放，不影响原来逻辑
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest httpReq) {
                    playOrPause(context, item); //取消后继续播放，不影响原来逻辑
                }
            });
        }
    }

    /**
     * Acts only when the given activity is the one referenced. It clears all handler messages but
     * leaves activityRef and updateSuppressed unchanged.
     */
    public static void releaseActivity(AbsNewsActivity absNewsActivity) {
        if (absNewsActivity != null &&
                activityRef != null &&
                absNewsActivity == activityRef.get()) {
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Lets go of the detail page's progress display when the page leaves (suspendProgressUpdates).
     */
    public static void release() {
        suspendProgressUpdates();
    }

    public static void seekAudio(String id, String percent) {
        seekTo(id, percent);
    }
}
