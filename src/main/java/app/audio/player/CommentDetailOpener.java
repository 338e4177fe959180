/*
 * Audio-focus listener for the shared AudioPlayManager. Any focus loss pauses the current item
 * with the focus reason, and any focus gain resumes it only if it was paused for focus.
 */
package app.audio.player;

import android.media.AudioManager;

import com.tencent.news.model.pojo.Item;

public class CommentDetailOpener implements AudioManager.OnAudioFocusChangeListener {
  /**
   * Acts only when an item is loaded and playing; an idle or already paused manager is left alone.
   */
  public void pauseOnFocusLoss() {

    AudioPlayManager playManager = AudioPlayManager.getInstance();

    Item currentItem = playManager.getCurrentItem();
    int state = playManager.getPlayState();
    if (currentItem != null) {
      if (state == AudioPlayManager.STATE_PLAYING) {
        playManager.pause(AudioPlayManager.PAUSE_REASON_FOCUS);
      }
    }
  }

  @Override
  public void onAudioFocusChange (int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
      case AudioManager.AUDIOFOCUS_LOSS:
        pauseOnFocusLoss();
        break;

      case AudioManager.AUDIOFOCUS_GAIN:
      case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
      case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
        resumeOnFocusGain();

        break;
    }
  }

  /**
   * A pause made by the user does not match PAUSE_REASON_FOCUS, so it stays paused when focus
   * returns.
   */
  private void resumeOnFocusGain () {
    AudioPlayManager playManager = AudioPlayManager.getInstance();

    Item currentItem = playManager.getCurrentItem();
    int state = playManager.getPlayState();
    if (currentItem != null) {
      if (state == AudioPlayManager.STATE_PAUSED
          && playManager.getPauseReason() == AudioPlayManager.PAUSE_REASON_FOCUS) {
        playManager.resume();
      }
    }
  }
}
