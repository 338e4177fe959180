/*
 * Receives player events on the caller's thread and turns the recognised ones into messages, which
 * a dedicated worker thread created in the constructor handles one at a time. The worker builds a
 * subtitle view manager the first time video info reports at least one subtitle. It then forwards
 * size, container, subtitle-data and language changes to that manager. A release event tears down
 * the worker and drops the manager, after which onEvent discards further events.
 */
package g.p.k0.c.h.subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.thumbplayer.api.TPSubtitleData;

import app.tools.common.HandlerThreadManager2;
import app.download.config.Logger2;
import app.player.event.EventListener;
import app.player.event.PlayerData;
import app.subtitle.view.SubtitleViewManager;

public class SubtitlePlugin implements EventListener {

	public static final String LOG_PREFIX = "[TVKSubTitlePlugin.java]";

	/**
	 * Internal message codes, separate from the player event types that onEvent translates into
	 * them; handleMessage dispatches on these.
	 */
	public static final int MSG_UPDATE_INFO = 1000;
	public static final int MSG_START = 1001;
	public static final int MSG_VIEW_SIZE_CHANGE = 1002;
	public static final int MSG_VIDEO_SIZE_CHANGE = 1003;
	public static final int MSG_STOP = 1004;
	public static final int MSG_UPDATE_VIEW = 1005;
	public static final int MSG_UPDATE_SUBTITLE = 1006;
	public static final int MSG_SELECT_TRACK = 1007;
	public static final int MSG_RELEASE = 1008;

	public Context context;
	/**
	 * Created lazily on the worker thread by onUpdateInfo and stays null when the video has no
	 * subtitles, so every handler that uses it checks it first.
	 */
	public SubtitleViewManager subtitleController = null;
	/**
	 * The worker thread and its handler exist from construction until a release message is
	 * handled.
	 */
	public HandlerThread workerThread;
	public MessageHandler handler;
	public ViewGroup viewGroup;

	public SubtitlePlugin(Context context, ViewGroup viewGroup) {
		this.context = context;
		this.viewGroup = viewGroup;
		initWorker();
	}

	// Maps player events to worker messages; other events are dropped.
	@Override
	public void onEvent(int type, int arg1, int arg2, String arg_string, Object object) {
		// Only the event types listed below are forwarded; any other type clears this flag so the
		// message is not sent.
		boolean need = true;
		Message message = Message.obtain();
		switch (type){
			case 10201: {
				message.what = MSG_UPDATE_INFO;
				message.obj = object;
				break;
			}
			case 10103: {
				message.what = MSG_START;
				message.arg1 = arg1;
				message.arg2 = arg2;
				message.obj = object;
				break;
			}
			case 13003:{
				message.what = MSG_VIDEO_SIZE_CHANGE;
				message.arg1 = arg1;
				message.arg2 = arg2;
				message.obj = object;
				break;
			}
			case 13000:{
				message.what = MSG_VIEW_SIZE_CHANGE;
				message.arg1 = arg1;
				message.arg2 = arg2;
				message.obj = object;
				break;
			}
			case 10107:{
				message.what = MSG_STOP;
				break;
			}
			case 11000:{
				message.what = MSG_RELEASE;
				break;
			}
			case 13002:{
				message.what = MSG_UPDATE_VIEW;
				message.obj = object;
				break;
			}
			case 15200:{
				message.obj = object;
                message.what = MSG_UPDATE_SUBTITLE;
				break;
			}
			case 16700:{
				message.what = MSG_SELECT_TRACK;
				message.arg1 = arg1;
				message.arg2 = arg2;
				message.obj = object;
				break;
			}
			default:
				need = false;
		}

		// Reads the field once so that the null check and the send use the same handler even if
		// release clears the field in between.
		MessageHandler currentHandler = handler;
		if(currentHandler != null && need){
			// A zero delay queues the message behind earlier ones on the same looper, so the
			// worker handles events in the order they arrived.
			currentHandler.sendMessageDelayed(message, 0);
		}
	}

	private void releaseWorker() {
		if (workerThread != null) {
			// Both the thread and its handler go back to the shared manager; nulling the fields
			// afterwards makes onEvent stop sending.
			HandlerThreadManager2.getInstance().release(workerThread, handler);
			workerThread = null;
			handler = null;
		}
	}

	private void initWorker() {
		if (null == workerThread) {
			workerThread = HandlerThreadManager2.getInstance().createHandlerThread("TVK-Subtitle");
			handler = new MessageHandler(workerThread.getLooper());
		}
	}

	/**
	 * Builds the manager only for the first info whose subtitle list is non-empty and ignores
	 * later infos once it exists. The object must be a PlayerData.VideoInfoHolder, because it is
	 * cast without a type check.
	 */
	private void onUpdateInfo(Object object) {
		Logger2.info("TVKPlayer", LOG_PREFIX + "onUpdateInfo");
		if (object != null) {
			if (subtitleController == null) {
				PlayerData.VideoInfoHolder videoInfoHolder = (PlayerData.VideoInfoHolder) object;
				TVKNetVideoInfo tvkNetVideoInfo = videoInfoHolder.netVideoInfo;
				if (tvkNetVideoInfo != null
						&& tvkNetVideoInfo.getSubTitleList() != null
						&& tvkNetVideoInfo.getSubTitleList().size() > 0) {
					subtitleController = new SubtitleViewManager(context, viewGroup);
					TVKNetVideoInfo.SubTitle subTitle = tvkNetVideoInfo.getCurSubtitle();
					subtitleController.setCurrentSubtitle(subTitle);
				}
			}
		}
	}

	/**
	 * Only a FlagInfo whose finished flag is set reaches recreateViews; a null object, another
	 * type or an unset flag returns without any change.
	 */
	private void onStart(Object object) {
		Logger2.info("TVKPlayer", LOG_PREFIX + "onStart");
		if (object == null) {
			Logger2.info("TVKPlayer", LOG_PREFIX + "object == null");
			return;
		}
		if (object instanceof PlayerData.FlagInfo) {
			PlayerData.FlagInfo flagInfo = (PlayerData.FlagInfo) object;
			if (!flagInfo.finished) {
				Logger2.info("TVKPlayer", LOG_PREFIX + "onStart return direct,no first!");
				return;
			}
			if (subtitleController != null) {
				subtitleController.recreateViews();
			}
		}
	}


	private void onVideoSizeChange(int width, int height) {
		Logger2.info("TVKPlayer", LOG_PREFIX + "onVideoSizeChange");
		if (subtitleController != null) {
			subtitleController.setVideoSize(width, height);
		}
	}

	private void onViewSizeChange(int width, int height) {
		Logger2.info("TVKPlayer", LOG_PREFIX + "onViewSizeChange");
		if (subtitleController != null) {
			subtitleController.onViewSizeChanged(width, height);
		}
	}

	private void onStop() {
		Logger2.info("TVKPlayer", LOG_PREFIX + "onStop");
		if (subtitleController != null) {
			subtitleController.release();
		}
	}

	/**
	 * Runs on the worker thread, so the worker is released from inside its own message handling,
	 * and onEvent drops every later event.
	 */
	private void onRelease() {
		Logger2.info("TVKPlayer", LOG_PREFIX + "onRelease");
		releaseWorker();
		subtitleController = null;
	}

	/**
	 * Stores the new container even when no manager exists yet, so a manager created later by
	 * onUpdateInfo receives it through its constructor.
	 */
	private void onUpdateView(Object object) {
		Logger2.info("TVKPlayer", LOG_PREFIX + "onUpdateView");
		if (object != null && (object instanceof ViewGroup)) {
            viewGroup = (ViewGroup) object;
            if(subtitleController != null) {
				subtitleController.setContainer(viewGroup);
			}
		}
	}

	/**
	 * Subtitle data that arrives before a manager exists, or that is of another type, is dropped
	 * rather than kept for later.
	 */
	private void onUpdateSubtitle(Object object) {
		Logger2.info("TVKPlayer", LOG_PREFIX + "onUpdateSubtitle");
		if (object != null && (object instanceof TPSubtitleData)) {
			if (subtitleController != null) {
				subtitleController.showSubtitleData((TPSubtitleData) object);
			}
		}
	}

    /**
     * Passes only the language string of the selected SubTitle to the manager.
     */
    private void onSelectTrack(Object object) {
        Logger2.info("TVKPlayer", LOG_PREFIX + "onSelectTrack");
        if (object != null && (object instanceof TVKNetVideoInfo.SubTitle)) {
            if (subtitleController != null) {
                subtitleController.setLanguage(((TVKNetVideoInfo.SubTitle) object).getmLang());
            }
        }
    }


	// Runs the plugin's event handling on the worker thread.
	public class MessageHandler extends Handler {

		public MessageHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Each case reads only the fields that onEvent filled for that code; size changes carry
		 * the width in arg1 and the height in arg2.
		 */
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case MSG_UPDATE_INFO: {
					onUpdateInfo(message.obj);
					break;
				}
				case MSG_START: {
					onStart(message.obj);
					break;
				}
				case MSG_VIDEO_SIZE_CHANGE:{
					onVideoSizeChange(message.arg1, message.arg2);
					break;
				}
				case MSG_VIEW_SIZE_CHANGE:{
					onViewSizeChange(message.arg1, message.arg2);
					break;
				}
				case MSG_STOP:{
					onStop();
					break;
				}
				case MSG_RELEASE:{
					onRelease();
					break;
				}
				case MSG_UPDATE_VIEW:{
					onUpdateView(message.obj);
					break;
				}
				case MSG_UPDATE_SUBTITLE:{
					onUpdateSubtitle(message.obj);
					break;
				}
				case MSG_SELECT_TRACK:{
					onSelectTrack(message.obj);
					break;
				}
				default:{
					break;
				}
			}
		}

	}

}
