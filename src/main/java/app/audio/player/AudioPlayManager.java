/*
 * Singleton that drives audio playback of news items through one lazily created AudioInfoPlayer.
 * It tracks play state, pause reason, play and repeat modes, the current and prepared item, and a
 * play list that next/previous navigation walks. A play request checks the network and may ask the
 * user through a dialog; startPlayback then records the item, broadcasts video-reset intents,
 * requests audio focus and hands the audio info to the player. Player callbacks come back here:
 * onPrepared starts output, onCompletion may advance through the list or stop, and onError retries
 * an IO failure with the original url. The focus listener pauses and resumes through getInstance.
 */
package app.audio.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.article.meta.RemoteConfigHelper;
import app.device.BroadcastUtil;
import app.media.player.NoBlockMediaPlayer;
import app.valtalio.CommonParams;
import app.util.DialogUtils;
import g.p.l0.a.netstatus.NetStatusUtils;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class AudioPlayManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, NoBlockMediaPlayer.StateListener {
  /**
   * STATE_NONE and STATE_PLAYING share the value 0, so setting either one makes isPlaying return
   * true.
   */
  public static final int STATE_NONE = 0;
  public static final int STATE_PLAYING = 0;
  public static final int STATE_PAUSED = 1;
  // 开始默认是停止状态。
  public static final int STATE_IDLE = -1;

  public static final int REPEAT_NONE = 0;
  public static final int REPEAT_ONE = 1;

  /**
   * Only PAUSE_REASON_FOCUS lets the focus listener resume playback when focus comes back; a user
   * pause stays paused.
   */
  public static final int PAUSE_REASON_USER = 1;
  public static final int PAUSE_REASON_FOCUS = 2;
  public static final int PAUSE_REASON_DEFAULT = PAUSE_REASON_USER;

  /**
   * Compared with the result of requestAudioFocus in startPlayback; it has the same value, 1, as
   * AUDIOFOCUS_REQUEST_GRANTED.
   */
  public static final int FOCUS_GAIN = 1;

  public static final int PLAY_MODE_SINGLE = 1;     // 单首播放
  public static final int PLAY_MODE_AUTO = 2;       // 自动续播
  public static final int PLAY_MODE_LIST_LOOP = 3;

  /**
   * Created by getInstance on its first call, with no locking.
   */
  public static AudioPlayManager instance = null;

  /**
   * Dialog context, replaced only by play calls that pass a non-null context; showNetworkDialog
   * does nothing while it is null.
   */
  public Context context;

  public Context appContext;

  public int playMode = PLAY_MODE_SINGLE;
  public int repeatMode = REPEAT_ONE;

  /**
   * currentItem is the item being played and preparedItem the one last handed to the player;
   * next/previous navigation prefers preparedItem's id when both are set.
   */
  public Item currentItem;
  public Item preparedItem;

  /**
   * Cleared when playback starts and set again in onPrepared.
   */
  public boolean isPrepared;
  /**
   * Ordered queue searched by getItemAfter and getPreviousItem; entries are matched through
   * getId().equals, so every entry needs a non-null id.
   */
  public List<Item> playList = new ArrayList<Item>();

  public byte[] lock = new byte[0];

  /**
   * Built on demand by getPlayer and destroyed and nulled by stop, so the next getPlayer builds a
   * fresh player and registers the listeners again.
   */
  public AudioInfoPlayer player;

  public boolean pausedByUser = false;

  /**
   * The same instance is passed when requesting and when abandoning focus, so abandonAudioFocus
   * matches the earlier request.
   */
  public AudioManager.OnAudioFocusChangeListener focusListener = new CommentDetailOpener();

  public int playState = STATE_IDLE;
  public int pauseReason = PAUSE_REASON_DEFAULT;
  public boolean autoPlay = true;

  public AudioManager audioManager;

  /**
   * The auto-play flag is read once here; later config changes take effect only if
   * loadAutoPlayConfig runs again.
   */
  public AudioPlayManager() {
    this.appContext = Application.getInstance();
    audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    loadAutoPlayConfig();
  }

  /**
   * getPlayer calls this for each new player, and startPlayback calls it again before every start.
   */
  private void registerListeners() {

    final NoBlockMediaPlayer player = getPlayer();
    if (player != null) {
      player.setOnPreparedListener(this);
      player.setOnCompletionListener(this);
      player.setOnErrorListener(this);

      player.setStateListener(this);
    }
  }

  public void setCurrentItem(Item currentItem) {
    this.currentItem = currentItem;
  }

  private void loadAutoPlayConfig() {
    RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
    // A missing config keeps auto-play on; only an explicit autoPlayAudio of 0 turns it off.
    if (remoteConfig != null && remoteConfig.autoPlayAudio == 0) {
      autoPlay = false;
    } else {
      autoPlay = true;
    }
  }

  /**
   * Decides whether to advance or stop after a track ends. Example: autoPlay on, REPEAT_ONE, no
   * next item, so playNext(true) calls reset() and returns false; resetPlayer becomes true,
   * PLAY_MODE_AUTO drops to PLAY_MODE_SINGLE and stop() runs. With autoPlay off, only list-loop
   * mode or an error state leads to stop().
   */
  @Override
  public void onCompletion (MediaPlayer mediaPlayer) {
    log("->onCompletion()");

    boolean resetPlayer = (playMode == PLAY_MODE_LIST_LOOP) ? true : false;

    NoBlockMediaPlayer player = getPlayer();
    // An "error" player state shows a tip and sets a stop, but the auto-play branch below can
    // overwrite resetPlayer with the playNext result.
    if (player != null && "error".equals(player.getState())) {
      TipsToast2.getInstance().showGatedDefaultTips(appContext.getResources()
          .getString(R.string.audio_channel_play_error_tips));
      resetPlayer = true;
    }

    if (autoPlay) {
      if (getRepeatMode() == REPEAT_ONE || playMode == PLAY_MODE_AUTO) {
        resetPlayer = !playNext(true);
        if (resetPlayer && (playMode == PLAY_MODE_AUTO)) {
          playMode = PLAY_MODE_SINGLE;
        }
      }
    }

    if (resetPlayer) {
      stop();
    }
  }

  /**
   * Only an IO error in the extra code is handled. The failed item is captured before stop()
   * clears currentItem, then playback restarts with the tracking player's original url unless that
   * url is empty or already the one playing. Returning true tells MediaPlayer the error was
   * handled.
   */
  @Override
  public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    log("->onError(waht" + what + "/extra:" + extra + ")");
    switch (extra) {
      case MediaPlayer.MEDIA_ERROR_IO:
        Item failedItem = currentItem;
        stop();
        if (isFallbackUrl(mediaPlayer)) {
          TipsToast2.getInstance().showGatedDefaultTips(appContext.getResources()
              .getString(R.string.audio_channel_play_error_tips));
        } else {
          // try to readd the original url.
          String url = ((TrackingMediaPlayer) mediaPlayer).getOriginalUrl();
          if (url != null && url.length() > 0) {
            // try to playFrom second url.
            log("->try second url");
            if (!NetStatusUtils.isConnected()) {
              TipsToast2.getInstance().showGatedDefaultTips(
                  appContext.getResources().getString(R.string.audio_channel_no_net));
              stop();
            } else {
              startPlayback(failedItem, url);
            }
          }
        }
        break;
    }
    return true;
  }

  /**
   * Output starts only if the state still reads playing, so a pause that arrives during
   * preparation keeps the player silent.
   */
  @Override
  public void onPrepared(MediaPlayer player) {
    log("->onPrepared");
    if (isPlaying()) {
      play();
      //设置状态至正在播放的状态
      playState = STATE_PLAYING;
      isPrepared = true;
      final String title = (currentItem != null) ? currentItem.getTitle() : "";
      preparedItem = currentItem;
    }
  }

  /**
   * Returns the id of the last queued item, or an empty string when the list is empty or its last
   * entry is null.
   */
  public String getLastItemId() {
    if (playList != null && playList.size() > 0) {
      Item item = playList.get(playList.size() - 1);
      if (item != null) {
        return item.getId();
      }
    }
    return "";
  }

  public int getPlayListSize() {
    return playList != null ? playList.size() : 0;
  }

  public int getRepeatMode() {
    return repeatMode;
  }

  public int getPlayMode() {
    return playMode;
  }

  public static final boolean DEBUG = false;
  public static final String TAG = "AudioPlayManager";

  private void log(String msg) {
  }

  /**
   * Creates the player on first use and again after stop(), so it never returns null.
   */
  public AudioInfoPlayer getPlayer() {
    if (player == null) {
      player = new AudioInfoPlayer();
      registerListeners();
    }
    return player;
  }

  /**
   * Records state and reason before pausing; CommentDetailOpener resumes later only when the
   * reason is PAUSE_REASON_FOCUS.
   */
  public void pause(int reason) {
    playState = STATE_PAUSED;
    pauseReason = reason;
    pausePlayer();
  }

  public static AudioPlayManager getInstance() {
    if (AudioPlayManager.instance == null) {
      AudioPlayManager.instance = new AudioPlayManager();
    }
    return AudioPlayManager.instance;
  }

  public int getPlayState() {
    return this.playState;
  }

  public void setPlayMode(int mode) {
    playMode = mode;
  }

  public boolean isPlaying() {
    return this.playState == STATE_PLAYING;
  }

  /**
   * Full teardown: stops and destroys the player, halts progress updates, clears currentItem and
   * gives up focus. preparedItem is kept, so getNextItem can still find the list position.
   */
  public void stop() {
    playState = STATE_IDLE;
    resetPlayer();
    DetailAudioManager.suspendProgressUpdates();
    currentItem = null;
    releaseAudioFocus();
    if (player != null) {
      player.destroy();
      player = null;
    }
  }

  public void releaseAudioFocus() {
    if (audioManager != null && focusListener != null) {
      audioManager.abandonAudioFocus(focusListener);
    }
  }

  /**
   * Sets the state to playing, then starts the player only if audio focus is granted.
   */
  public void resume() {
    playState = STATE_PLAYING;
    requestAudioFocusAndPlay();
  }

  public void pauseByUser() {
    pause(PAUSE_REASON_USER);
  }

  /**
   * Exceptions thrown by seekTo are printed and dropped.
   */
  public void seekTo(int time) {
    NoBlockMediaPlayer player = getPlayer();
    if (player != null) {
      try {
        player.seekTo(time);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void play(Item currentItem, int playMode) {
    play(currentItem, playMode, null);
  }

  public void requestAudioFocusAndPlay() {
    NoBlockMediaPlayer player = getPlayer();
    if (player != null) {
      try {
        int result = audioManager.requestAudioFocus(focusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          //actual play method
          player.start();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void pausePlayer() {
    NoBlockMediaPlayer player = getPlayer();
    if (player != null) {
      try {
        player.pause();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same focus-then-start sequence as requestAudioFocusAndPlay; onPrepared calls this one.
   */
  public void play() {
    NoBlockMediaPlayer player = getPlayer();
    if (player != null) {
      try {
        int result = audioManager.requestAudioFocus(focusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          //actual play method
          player.start();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Stops the player but does not release it; stop() follows this with destroy.
   */
  public void resetPlayer() {
    if (player != null) {
      try {
        player.stop();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setPausedByUser(boolean paused) {
    this.pausedByUser = paused;
  }

  public boolean playNext(boolean shouldReset) {
    return playAdjacent(true, shouldReset);
  }

  public boolean playPrevious(boolean shouldReset) {
    return playAdjacent(false, shouldReset);
  }

  /**
   * Returns whether a neighbour was found and started; with shouldReset, a missing neighbour
   * clears state through reset().
   */
  private boolean playAdjacent(boolean bNext, boolean shouldReset) {
    Item item = bNext ? getNextItem() : getPreviousItem();
    if (item != null) {
      play(item, playMode);
    } else if (shouldReset) {
      reset();
    }
    return item != null;
  }

  /**
   * Non-live audio is always playable, live audio only with live status 2, and an item without
   * audio never is.
   */
  public boolean isPlayable(Item item) {
    if (item != null && item.getAudio() != null) {
      if (item.getAudio().getIs_live() == 1) {
        if (item.getAudio().getLive_status() == 2) {
          return true;
        }
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * return order item after current
   */
  public Item getNextItem() {
    // The prepared item's id overrides the current one; with neither set, newsId stays "0" and
    // null is returned.
    if (playList == null || playList.size() == 0) {
      return null;
    }
    String newsId = "0";
    if (currentItem != null) {
      newsId = currentItem.getId();
    }
    if (preparedItem != null) {
      newsId = preparedItem.getId();
    }
    if ("0".equals(newsId)) {
      return null;
    }

    return getItemAfter(newsId);
  }

  /**
   * return order item before current
   */
  public Item getPreviousItem() {
    if (playList == null || playList.size() == 0) {
      return null;
    }
    String newsId = "0";
    if (currentItem != null) {
      newsId = currentItem.getId();
    }
    if (preparedItem != null) {
      newsId = preparedItem.getId();
    }
    if ("0".equals(newsId)) {
      return null;
    }

    Item item = null;

    // An id that is not in the list leaves index at 0, so no earlier item exists and null is
    // returned.
    int len = playList.size();
    int index = 0;
    if (len > 0) {
      for (int i = 0; i < len; ++i) {
        if (playList.get(i).getId().equals(newsId)) {
          index = i;
          break;
        }
      }
    }
    if (index - 1 >= 0) {
      item = playList.get(index - 1);
      // 直播不可播放时，则播放上一首可播放的音频
      if (item != null && item.getAudio() != null) {
        AudioChannelAudioInfo audioInfo = item.getAudio();
        // Only this first neighbour is checked for live status; an item at index-1 without audio
        // is returned as it is.
        if (audioInfo.getIs_live() == 1 && audioInfo.getLive_status() != 2) {
          for (int j = index - 2; j >= 0; j--) {
            item = playList.get(j);
            if (isPlayable(item)) {
              return item;
            }
          }
          item = null;
        }
      }
    }

    return item;
  }

  public void setPreparedItem(Item item) {
    preparedItem = item;
  }

  public void setRepeatMode(int mode) {
    repeatMode = mode;
  }

  /**
   * A null item is ignored and a playMode of 0 keeps the current mode. Without network it shows a
   * tip and stops. A non-empty url starts at once when roaming and goes through the confirmation
   * dialog when not roaming; a null or empty url does nothing.
   */
  public void play(Item item, int playMode, final Context context) {
    if (item == null) {
      return;
    }
    if (context != null) {
      this.context = context;
    }
    if (playMode != 0) {
      setPlayMode(playMode);
    }
    String url = "";
    if (item.getAudio() != null) {
      url = item.getAudio().getUrl();
    }
    if (!NetStatusUtils.isConnected()) {
      TipsToast2.getInstance().showGatedDefaultTips(
          appContext.getResources().getString(R.string.audio_channel_no_net));
      stop();
      return;
    }
    if (url != null && url.length() > 0) {

      if (!NetStatusUtils.isRoaming()) {
        showNetworkDialog(url, item);
      } else {
        startPlayback(item, url);
      }
    }
  }

  /**
   * The negative button only closes the dialog; the positive button starts playback with the
   * captured item and url.
   */
  private void showNetworkDialog(final String url, final Item item) {
    if (context != null) {
      Dialog dialog = DialogUtils.createDefaultDialogBuilder(context)
          .setCancelable(true)
          .setTitle(context.getResources().getString(R.string.audio_net_tips_title))
          .setMessage(context.getResources().getString(R.string.audio_net_tips_content_4_play))
          .setNegativeButton("取消播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {

            }
          })
          .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              playFrom(AudioPlayManager.this, item, url);
            }
          })
          .create();

      if (dialog != null && !dialog.isShowing()) {
        dialog.show();
      }
    }
  }

  /**
   * Static bridge that lets the dialog's positive button reach the private startPlayback.
   */
  public static void playFrom (AudioPlayManager audioPlayManager, Item item, String url) {
    audioPlayManager.startPlayback(item, url);
  }

  /**
   * Order: record the item and playing state, broadcast video resets, register listeners, request
   * focus, then give the player its source. An http url goes through playAudioInfo; any other url
   * goes through resetUrl plus setAudioInfo. The play is reported even when focus is refused or
   * the item has no audio.
   */
  private void startPlayback(Item item, String url) {
    if (item == null || url == null) {
      return;
    }

    currentItem = item;
    playState = STATE_PLAYING;
    isPrepared = false;
    resetVideoPlayers(appContext);

    AudioInfoPlayer player = getPlayer();
    if (player != null && item.getAudio() != null) {

      registerListeners();

      try {
        int result = audioManager.requestAudioFocus(focusListener,
            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == FOCUS_GAIN) {
          preparedItem = item;
          if (url.startsWith("http")) {
            player.playAudioInfo(item.getAudio());
          } else {
            player.resetUrl(url);
            player.setAudioInfo(item.getAudio());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    reportPlayed(item, url);
  }

  /**
   * Start and end times are in seconds and are scaled to milliseconds, with the window widened by
   * 30 ms on each side. Example: start 1000 and end 2000 give 1,000,000 to 2,000,000 ms, so a
   * clock reading of 999,975 ms counts as live.
   */
  public static boolean isLiveNow(AudioChannelAudioInfo audioInfo) {
    if (audioInfo != null && audioInfo.getIs_live() == 1) {
      long startTime = audioInfo.getStart_time() * 1000L;
      long endTime = audioInfo.getEnd_time() * 1000L;
      long currentTime = new Date().getTime();
      if (currentTime >= startTime - 30 && currentTime <= endTime + 30) {
        return true;
      }
    }
    return false;
  }

  /**
   * Lighter than stop(): it clears only the state and currentItem, leaving the player and audio
   * focus untouched.
   */
  public void reset () {
    playState = STATE_IDLE;
    if (currentItem != null) {
      currentItem = null;
    }
  }

  /**
   * 获取当前项之后的项
   */
  public Item getItemAfter(String newsId) {
    Item item = null;
    int len = playList.size();
    // An id that is not in the list leaves index at 0, so the second entry is returned. Example:
    // with list [a, b, c], id x gives b, and id c gives null because index+1 equals len.
    int index = 0;
    if (len > 0) {
      for (int i = 0; i < len; ++i) {
        if (playList.get(i).getId().equals(newsId)) {
          index = i;
          break;
        }
      }
    }
    if (index + 1 < len) {
      item = playList.get(index + 1);

      // 直播不可播放时，则播放下一首可播放的音频
      if (item != null && item.getAudio() != null) {
        AudioChannelAudioInfo audioInfo = item.getAudio();
        if (audioInfo.getIs_live() == 1 && audioInfo.getLive_status() != 2) {
          for (int j = index + 2; j <= len - 1; j++) {
            item = playList.get(j);
            if (isPlayable(item)) {
              return item;
            }
          }
          item = null;
        }
      }
    }
    return item;
  }

  /**
   * The current source counts as the fallback when the original url is missing, empty or already
   * the data source; a player that is not a TrackingMediaPlayer never counts as one.
   */
  private boolean isFallbackUrl(MediaPlayer mediaPlayer) {
    if (mediaPlayer != null && mediaPlayer instanceof TrackingMediaPlayer) {
      TrackingMediaPlayer trackingMediaPlayer = (TrackingMediaPlayer) mediaPlayer;
      String fallbkaUrl = trackingMediaPlayer.getOriginalUrl();
      String currentUrl = trackingMediaPlayer.getDataSource();
      if (fallbkaUrl == null || fallbkaUrl.length() <= 0 || fallbkaUrl.equals(currentUrl)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Reports the repeat mode, not playMode: REPEAT_NONE is sent as singleplay and any other value
   * as autoplay, and the url goes in as audioId.
   */
  private void reportPlayed(Item item, String url) {
    if (item == null) {
      return;
    }

    Properties props = new PropertiesSafeWrapper();
    props.put("playMode", getRepeatMode() == AudioPlayManager.REPEAT_NONE ? "singleplay" : "autoplay");
    props.put("newsId", item.getId());
    props.put("audioId", url);
    CommonParams.reportEventForced(Application.getInstance(), "boss_audio_played", props);
  }

  /**
   * Broadcasts the play_video_reset action once for each video key, each tagged with this audio
   * page's id.
   */
  public void resetVideoPlayers(Context context) {
    Intent keyVideoIntent = new Intent("play_video_reset");
    keyVideoIntent.putExtra("key_play_video", "news_recommend_main");
    keyVideoIntent.putExtra("key_page_id", "news_news_audio");
    BroadcastUtil.sendPermissionBroadcast(context, keyVideoIntent);
    //hobby_square
    keyVideoIntent = new Intent("play_video_reset");
    keyVideoIntent.putExtra("key_play_video", "hobby_square");
    keyVideoIntent.putExtra("key_page_id", "news_news_audio");
    BroadcastUtil.sendPermissionBroadcast(context, keyVideoIntent);
  }

  public boolean isPreparedState() {
    return isPrepared;
  }

  public Item getPreparedItem() {
    return preparedItem;
  }

  public Item getCurrentItem() {
    return this.currentItem;
  }

  public int getPauseReason () {
    return pauseReason;
  }

  /**
   * The reason is stored only for a paused state; other states keep the previous reason.
   */
  public void setPlayStateAndReason (int state, int reason) {
    playState = state;
    if (playState == STATE_PAUSED) {
      pauseReason = reason;
    }
  }

  public void setPlayState(int state) {
    setPlayStateAndReason(state, PAUSE_REASON_DEFAULT);
  }

  /**
   * The pause notification is received but changes nothing here.
   */
  @Override
  public void onStateChanged(String statechange) {
    if (statechange.equals("pause")) {
      //当前媒体被暂停了，可能需要再播放
    }

  }

  /**
   * Two items match when they share the same audio object or have equal non-null audio ids; an
   * item without audio never matches.
   */
  public static boolean isSameAudio(Item item1, Item item2) {
    if (item1 != null && item2 != null
        && item1.getAudio() != null && item2.getAudio() != null) {
      if (item1.getAudio() == item2.getAudio()) {
        return true;
      }
      String id1 = item1.getAudio().getId();
      String id2 = item2.getAudio().getId();
      if (id1 != null && id1.equals(id2)) {
        return true;
      }
    }
    return false;
  }

  public void playItem(Item item, int playMode, final Context context) {
    play(item, playMode, context);
  }

  public void resumePlay() {
    resume();
  }

  /**
   * Pauses for the default reason (the user's).
   */
  public void pause() {
    pause(PAUSE_REASON_DEFAULT);
  }
}
