/*
 * Turns player events into one kind of playback report, and sends most report types at most once
 * per playback. onEvent routes an event id to a handler in eventHandlers. That handler copies
 * details from the event payload into the shared ReportParams and then calls dispatchIntEvent. The
 * matching listener in statusListeners checks and sets a one-shot flag before sendReportFor builds
 * the report fields. postReport finishes those fields on TaskExecutor.executor, then either sends
 * them or parks them in sReportStore when the is_biz_report_ready property reads "0";
 * flushStoredEvents later sends every parked report whose key contains reportKey.
 */
package app.report.boss;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import app.player.event.PlayerData;

import app.download.config.Logger2;
import app.util.TaskExecutor;
import app.download.config.FileUtils2;
import app.device2.DeviceInfo;

import media.player.config.SdkConfigHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * One instance follows one player. Its flags and ReportParams are plain fields, read and written
 * by the handlers that onEvent calls, while device, network and store work runs as tasks on
 * TaskExecutor.executor.
 */
@SuppressWarnings("unused")
public final class BossCmdVvReport extends BossCmdReportBase {
	public static final String LOG_TAG3 = "TVKReport-vv[TVKBossCmdVvReport.java]";

	public static final String APP_VER_KEY2 = "app_ver";
	public static final String GUID_KEY2 = "guid";
	public static final String MARKET_ID_KEY2 = "market_id";
	public static final String DEV_MANUFACTURER_KEY = "dev_manufacturer";
	public static final String DEVID_KEY2 = "devid";
	public static final String TH3_APP_KEY2 = "th3_app";
	public static final String RSLT_KEY = "rslt";
	public static final String DRM_KEY = "drm";
	public static final String ENC_KEY = "enc";
	public static final String EFFECTTYPE_KEY = "effecttype";
	public static final String BIZID_KEY = "bizid";
	public static final String IS_BIZ_REPORT_READY_KEY = "is_biz_report_ready";

	/**
	 * Sent as the cmd field of every report that fillReportFields builds.
	 */
	public static final int BOSS_CMD_ID = 13;

	public static final int STAGE_1 = 1;

	public static final int STAGE_2 = STAGE_1;

	public static final int STAGE_3 = 2;

	public static final int STAGE_4 = 3;

	public static final int STAGE_5 = 4;

	public static final int STAGE_6 = 5;

	public static final int STAGE_7 = 6;

	/**
	 * The STATUS_ codes from 5 to 14 are the keys of statusListeners and also become the
	 * report_type value, so STATUS_8 yields report_type "8".
	 */
	public static final int STATUS_5 = 5;

	public static final int STAGE_8 = 7;

	public static final int STATUS_6 = 6;

	public static final int STAGE_9 = 8;

	public static final int STATUS_7 = 7;

	public static final int STATUS_8 = 8;

	public static final int STATUS_9 = 9;

	public static final int STATUS_10 = 10;

	public static final int STATUS_11 = 11;

	public static final int STATUS_12 = 12;

	public static final int STATUS_13 = 13;
	public static final int STATUS_14 = 14;

	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;

	public static final int KIND_ZERO = 0;
	public static final int KIND_TWO = 2;
	public static final int KIND_9 = 9;
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;

	public static final int FLAG_02 = 0;

	public static final int FLAG_49 = 4;

	public static final int KIND_2 = 2;
	public static final int TYPE_ONLINE = 1;

	public static final int TYPE_OFFLINE = 2;

	public static final int KIND_NEG = -1;

	public static final int STAGE_NEG = -1;

	public static final String ALBUM_KEY2 = "ablum";

	public static final String VIDEO_TYPE_KEY = "video_type";

	public static final String VOD_TYPE_KEY = "vod_type";
	public static final String CDNID_KEY = "cdnid";

	public static final String VID_KEY = "vid";
	/**
	 * Event id passed to postReport and sendReport. It is also written under report_event_id in
	 * stored messages, so that flushStoredEvents can resend them under the same id.
	 */
	public static final String EVENT_ID = "boss_cmd_vv_fix_bug";

	public static final String SOURCE_TYPE_KEY = "source_type";
	public static final String UPC_KEY = "upc";

	public static final String UPC_DESC_KEY = "upc_desc";

	public static final String NET_TYPE_KEY = "net_type";

	public static final String REALEVENTTIME_KEY = "realEventTime";
	public static final String REQUESTID_KEY = "requestid";
	public static final String VOD_F_KEY = "vodf";
	/**
	 * Bumped by each open event (10005) and sent as serial_number. resetState2 does not clear it,
	 * so it keeps counting across playbacks of this instance.
	 */
	public int serialNumber = 0;

	public static final String AUDIO_PREVIEW_TIME_KEY = "audioPreviewTime";

	public static final String PLAY_SERIAL_NUMBER = "play_serial_number";

	public static final String AUDIO_TYPE_KEY = "audioType";

	public static final String DRM_VIDEO_KEY = "drm_video";

	public static final String REPORT_TYPE_KEY = "report_type";

	public static final String PAY_TYPE_KEY = "pay_type";

	public static final String SERIAL_NUMBER_KEY = "serial_number";
	public static final String GET_VINFO_ERRCODE_KEY = "getvinfo_errcode";

	public static final String AD_STATUS_KEY = "ad_report_status";

	public static final String PLAY_STATUS_KEY = "play_status";

	public static final String USE_DLNA_KEY = "use_dlna";

	public static final String IS_VIP_KEY = "is_vip";
	public static final String PLAYER_TYPE_KEY = "player_type";
	public static final String CMD_KEY = "cmd";

	public static final String HOTPLAY_FLAG_KEY = "hot_play_flag";

	public static final String PLAY_SOURCE_KEY = "play_source";
	public static final String PLAY_URL_KEY = "play_url";
	public static final String BIZ_TYPE_KEY = "biz_type";
	public static final String SSID_KEY = "ssid";
	public static final String BSSID_KEY = "bssid";
	public static final String NET_OK_KEY = "net_ok";
	public static final String VR_VIDEO_KEY = "vr_video";
	public static final String NETWORK_TYPE_KEY = "network_type";
	public static final String OS_VER_KEY = "os_ver";
	public static final String DEV_MODEL_KEY = "dev_model";
	public static final String IMEI_KEY = "imei";
	public static final String IMSI_KEY = "imsi";
	public static final String MAC_KEY = "mac";
	public static final String MCC_KEY = "mcc";
	public static final String MNC_KEY = "mnc";

	/**
	 * Store key of the latest report: reportKey, then "_", then the report type. For reportKey "k"
	 * and STATUS_8 this is "k_8"; postReport copies it before going async.
	 */
	public String saveKey = "";

	/**
	 * Keyed by STATUS_ code; each listener decides whether the report for that code may go out.
	 */
	public Map<Integer, StatusListener> statusListeners = new HashMap<>();

	/**
	 * Keyed by player event id and filled by registerEventHandlers from the constructor.
	 */
	public Map<Integer, EventHandler> eventHandlers = new HashMap<>();

	/**
	 * Per-playback values gathered from events. resetState2 swaps in a fresh instance rather than
	 * clearing fields, which is why every access goes through getParams.
	 */
	public ReportParams reportParams = new ReportParams();

	/**
	 * Holds the vid from the open event; applyPlayerInfo only checks whether it is empty when
	 * choosing play type 6.
	 */
	public String playUrl = "";

	/**
	 * The booleans from reportReady to preloadFlag are guards for the listeners: a listener
	 * returns early once its flag is true, and resetState2 sets them all back to false.
	 */
	public boolean reportReady = false;

	public boolean playOpened = false;

	public boolean pausedFlag = false;

	public boolean errorFlag = false;

	public boolean loadFlag = false;

	public boolean seekFlag = false;

	public boolean switchFlag = false;

	public boolean endFlag = false;

	public boolean retryFlag = false;

	public boolean preloadFlag = false;

	/**
	 * Context kept from the constructor and passed to every report sent by postReport and
	 * flushStoredEvents.
	 */
	public Context context10;

	/**
	 * Both maps are filled here, before any onEvent call can arrive, because onEvent and
	 * dispatchIntEvent silently skip ids that have no entry.
	 */
	public BossCmdVvReport(Context context) {
		super(context, EVENT_ID);
		context10 = context;
		registerEventHandlers();
		registerListeners();
	}

	/**
	 * Stores a snapshot of the play properties under the plain reportKey, with no report-type
	 * suffix. Play properties are taken on the calling thread, while device and network fields are
	 * added later on the executor. reportKey is read when the task runs, and if it is empty
	 * nothing is stored.
	 */
	@Override
	public void saveReportMessage() {
		final TVKProperties props = new TVKProperties();
		fillPlayProperties(props);
		TaskExecutor.executor.execute(new Runnable() {
			@Override
			public void run() {
				fillDeviceProperties(props);
				putNetworkInfo(props);
				props.put("report_event_id", EVENT_ID);
				Logger2.info(LOG_TAG3,
						"save report message, key:" + reportKey + ", event id:" + EVENT_ID);
				if (TextUtils.isEmpty(reportKey)) {
					Logger2.info(LOG_TAG3, "savedkey is empty, return");
					return;
				}
				sReportStore.save(reportKey, props.getProperties());
			}
		});
	}

	/**
	 * Runs on finish events. serialNumber, saveKey and both maps survive; everything else tied to
	 * one playback goes back to its initial value.
	 */
	private void resetState2() {
		reportParams = new ReportParams();
		playUrl = "";
		reportReady = false;
		playOpened = false;
		pausedFlag = false;
		errorFlag = false;
		loadFlag = false;
		seekFlag = false;
		switchFlag = false;
		endFlag = false;
		retryFlag = false;
		preloadFlag = false;
	}

	// Maps a player event id to its handler.
	@SuppressWarnings("UnusedAssignment")
	private void registerEventHandlers() {
		// Open event. The vid is copied into playUrl before applyPlayerInfo runs, because the play
		// type choice depends on whether playUrl is empty. Each open gets a fresh random play
		// serial number. The videoInfo block only logs the is_biz_report_ready value; no report is
		// sent here. The payload must be a PlaybackInfo, or the cast throws.
		eventHandlers.put(10005, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				PlayerData.PlaybackInfo data;
				data = (PlayerData.PlaybackInfo) object;
				setPlayUrl(data.vid);
				nextSerialNumber();
				getParams().setPlaySerialNumber(UUID.randomUUID().toString());
				applyUserInfo(data.userInfo);
				applyPlayerInfo(data.playerVideoInfo);

				if (null != videoInfo) {
					if (!videoInfo.getReportInfoProperties().getProperties()
							.containsKey(IS_BIZ_REPORT_READY_KEY)) {
						Logger2.info(LOG_TAG3, "vv2 open event: " + EVENT_ID
								+ ", not setting IS_BIZ_REPORT_READY");
					} else {
						Logger2.info(LOG_TAG3,
								"vv2 open event: " + EVENT_ID + ", IS_BIZ_REPORT_READY="
										+ videoInfo.getReportInfoProperties().getProperties()
												.getProperty(IS_BIZ_REPORT_READY_KEY));
					}
				}

			}
		});
		// Play status is set to 2 before the dispatch, so the STATUS_12 report carries play_status
		// "2".
		eventHandlers.put(10103, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				getParams().setPlayStatus(2);
				dispatchIntEvent(STATUS_12, 0);
			}
		});
		// The video info is applied first, so the STATUS_8 report already carries its vid, pay
		// type and format fields. The payload's reportKey string is turned into an int by
		// FileUtils2.parseIntOrDefault with 0 as the default, and becomes getvinfo_errcode.
		eventHandlers.put(10201, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				applyInfo(((PlayerData.VideoInfoHolder) object).netVideoInfo);
				dispatchIntEvent(STATUS_8, FileUtils2.parseIntOrDefault(((PlayerData.VideoInfoHolder) object).reportKey, 0));
			}
		});
		// The request id must be stored before the dispatch, so that the first report, STATUS_5,
		// carries requestid.
		eventHandlers.put(10300, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				getParams().setRequestId((String) object);
				dispatchIntEvent(STATUS_5, 0);
			}
		});
		// A String payload replaces the vid. Any other payload, or null, keeps the previous vid,
		// but the STATUS_13 report is still attempted.
		eventHandlers.put(16400, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				if (null != object && object instanceof String) {
					getParams().setVid((String) object);
				}
				dispatchIntEvent(STATUS_13, 0);
			}
		});
		eventHandlers.put(10501, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				dispatchIntEvent(STATUS_9, 0);
			}
		});
		eventHandlers.put(10102, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				dispatchIntEvent(STATUS_10, 0);
			}
		});
		// Only track indexes 2 and 1 set player_type; any other index keeps the previous value,
		// which starts at -1.
		eventHandlers.put(10101, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				if (((PlayerData.TrackInfo) object).trackIndex == 2) {
					getParams().setPlayerType(2);
				} else if (((PlayerData.TrackInfo) object).trackIndex == 1) {
					getParams().setPlayerType(1);
				}
			}
		});
		// When the business side marks is_biz_report_ready as "1" (case ignored), reports parked
		// earlier are flushed on the executor rather than on the calling thread. Any other value
		// only logs.
		eventHandlers.put(16551, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				if (null != videoInfo) {
					if (!videoInfo.getReportInfoProperties().getProperties()
							.containsKey(IS_BIZ_REPORT_READY_KEY)) {
						Logger2.info(LOG_TAG3, "vv2 update event: " + EVENT_ID
								+ ", not setting IS_BIZ_REPORT_READY");
					} else {
						Logger2.info(LOG_TAG3,
								"vv2 update event: " + EVENT_ID + ", IS_BIZ_REPORT_READY="
										+ videoInfo.getReportInfoProperties().getProperties()
												.getProperty(IS_BIZ_REPORT_READY_KEY));

						if (videoInfo.getReportInfoProperties().getProperties()
								.getProperty(IS_BIZ_REPORT_READY_KEY).equalsIgnoreCase("1")) {
							TaskExecutor.executor.execute(new Runnable() {
								@Override
								public void run() {
									flushStoredEvents();
								}
							});
						}
					}
				}
			}
		});
		eventHandlers.put(16401, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				if (null != object && object instanceof String) {
					getParams().setVid((String) object);
				}
				dispatchIntEvent(STATUS_14, 0);
			}
		});
		eventHandlers.put(10502, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				dispatchIntEvent(STATUS_11, 0);
			}
		});
		// The playlist name is parsed to an int, default 0, and sent as the error code of the
		// STATUS_7 report.
		eventHandlers.put(10302, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				int stage = FileUtils2.parseIntOrDefault(((PlayerData.PlaylistInfo) object).name, 0);
				dispatchIntEvent(STATUS_7, stage);
			}
		});
		eventHandlers.put(10200, new EventHandler() {
			@Override
			public void handleEvent(int arg1, int arg2, int arg3, String arg4, Object object) {
				dispatchIntEvent(STATUS_6, 0);
			}
		});

	}

	// Maps a report type to its listener; the even types pass the flag of the
	// preceding type on as the ad report status.
	private void registerListeners() {
		// Sends at most once per playback: reportReady is set before sending, so a second 10300
		// event sends nothing.
		statusListeners.put(STATUS_5, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				if (isReportReady()) {
					return;
				}
				setReportReady(true);
				sendReportFor(arg1, key, false);
			}
		});
		// The ready flag is read before the guard, so the STATUS_6 report's ad_report_status is 1
		// only when the STATUS_5 report already went out earlier in this playback.
		statusListeners.put(STATUS_6, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				boolean ready = isReportReady();
				if (isPlayOpened()) {
					return;
				}
				setPlayOpened(true);
				sendReportFor(arg1, key, ready);
			}
		});
		// Sets no flag of its own, so it sends a report each time it runs while pausedFlag is
		// false.
		statusListeners.put(STATUS_7, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				if (pausedFlag) {
					return;
				}
				sendReportFor(arg1, key, false);
			}
		});
		statusListeners.put(STATUS_8, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				boolean paused = isPausedFlag();
				if (isErrorFlag()) {
					return;
				}
				setErrorFlag(true);
				sendReportFor(arg1, key, paused);
			}
		});
		// Event 10501 sends once; its loadFlag is later passed as the ad status of the STATUS_10
		// report.
		statusListeners.put(STATUS_9, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				if (loadFlag) {
					return;
				}
				setLoadFlag(true);
				sendReportFor(arg1, key, false);
			}
		});
		statusListeners.put(STATUS_10, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				boolean loaded = loadFlag;
				if (isSeekFlag()) {
					return;
				}
				setSeekFlag(true);
				sendReportFor(arg1, key, loaded);
			}
		});
		statusListeners.put(STATUS_11, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				if (switchFlag) {
					return;
				}
				setSwitchFlag(true);
				sendReportFor(arg1, key, false);
			}
		});
		// switchFlag is read before endFlag is checked. For example, event 10502 followed by 10103
		// gives a STATUS_12 report with ad_report_status "1"; a 10103 alone gives "0".
		statusListeners.put(STATUS_12, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				boolean switched = switchFlag;
				if (isEndFlag()) {
					return;
				}
				setEndFlag(true);
				sendReportFor(arg1, key, switched);
			}
		});
		statusListeners.put(STATUS_13, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				if (retryFlag) {
					return;
				}
				setRetryFlag(true);
				sendReportFor(arg1, key, false);
			}
		});
		// A 16400 event followed by 16401 yields a STATUS_14 report with ad_report_status "1";
		// further 16401 events still update the vid but send nothing more.
		statusListeners.put(STATUS_14, new StatusListener() {
			@Override
			public void handleStatus(int arg1, int key) {
				boolean retried = retryFlag;
				if (preloadFlag) {
					return;
				}
				setPreloadFlag(true);
				sendReportFor(arg1, key, retried);
			}
		});
	}

	/**
	 * Finish events skip both super.onEvent and the handler map. Every other event reaches the
	 * base class first and only then its own handler, if one is registered.
	 */
	@Override
	public void onEvent(int eventId, int arg2, int arg3, String arg4, Object dataObject) {
		// finish events reset the state and send the stored reports
		if (eventId == 10107 || eventId == 10108
				|| eventId == 10113) {

			{
				// The reset happens synchronously, before the flush is queued, so events arriving
				// right afterwards already see cleared flags and a fresh ReportParams.
				resetState2();
				Logger2.info(LOG_TAG3, "vv2 finish event: " + EVENT_ID);
			}

			TaskExecutor.executor.execute(new Runnable() {
				@Override
				public void run() {
					flushStoredEvents();
				}
			});
			return;
		}
		super.onEvent(eventId, arg2, arg3, arg4, dataObject);
		EventHandler eventHandler = eventHandlers.get(eventId);
		if (eventHandler != null) {
			eventHandler.handleEvent(eventId, arg2, arg3, arg4, dataObject);
		}
	}

	/**
	 * Codes without a listener are ignored. The code itself is passed on and ends up as
	 * report_type.
	 */
	private void dispatchIntEvent(int statusCode, int keyArg) {
		StatusListener listener = statusListeners.get(statusCode);
		if (listener != null) {
			listener.handleStatus(statusCode, keyArg);
		}
	}

	/**
	 * Runs inside executor tasks and reads from the app context given by SdkConfigHelper, not from
	 * context10. Screen size is written as width*height, for example "1080*2340"; net_ok is "1"
	 * when the network is available and "2" otherwise.
	 */
	private void putNetworkInfo(TVKProperties props) {
		props.put(SSID_KEY, DeviceInfo.getSsid(SdkConfigHelper.getAppContext()));
		props.put(BSSID_KEY, DeviceInfo.getBssid(SdkConfigHelper.getAppContext()));
		props.put(RSLT_KEY,
				DeviceInfo.getScreenWidth(SdkConfigHelper.getAppContext()) + "*"
						+ DeviceInfo.getScreenHeight(SdkConfigHelper.getAppContext()));
		props.put(NET_OK_KEY, String.valueOf(DeviceInfo.isNetAvailable(SdkConfigHelper.getAppContext()) ? 1 : 2));
		if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getMarketId(SdkConfigHelper.getAppContext())))) {
			props.put(MARKET_ID_KEY2, String.valueOf(DeviceInfo.getMarketId(SdkConfigHelper.getAppContext())));
		}

		props.put(APP_VER_KEY2, DeviceInfo.getAppVersion(SdkConfigHelper.getAppContext()));
	}

	/**
	 * Only the two video info types are used; any other payload, null included, leaves the params
	 * untouched.
	 */
	private void applyInfo(Object object) {
		if (object instanceof TVKLiveVideoInfo) {
			applyLiveInfo(object);
		} else if (object instanceof TVKVideoInfo) {
			applyVideoInfo(object);
		}
	}

	/**
	 * Pay type: isPay 0 with needPay 1 gives 1, isPay 1 with needPay 1 gives 2, and anything else
	 * gives 0. vodf changes only when a current definition exists.
	 */
	private void applyLiveInfo(Object object) {
		TVKLiveVideoInfo liveInfo = (TVKLiveVideoInfo) object;

		getParams().setVid(liveInfo.ˉ());
		int isPay = liveInfo.getIsPay();
		int needPay = liveInfo.getNeedPay();
		int state;

		if (isPay == 0 && 1 == needPay) {
			state = MODE_1;
		} else if (1 == isPay && 1 == needPay) {
			state = MODE_2;
		} else {
			state = MODE_0;
		}
		getParams().setPayType(state);

		TVKNetVideoInfo.DefnInfo defn = liveInfo.getCurDefinition();
		if (defn != null) {
			getParams().setVodf(defn.getDefnId());
		}
	}

	private void applyVideoInfo(Object object) {
		TVKVideoInfo info = (TVKVideoInfo) object;
		// Audio preview time and audio type change only when a current audio track exists;
		// otherwise they keep their earlier values.
		TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = info.getCurAudioTrack();
		if (audioTrackInfo != null) {
			getParams().setAudioPreviewTime(audioTrackInfo.getAudioPrePlayTime());
			getParams().setAudioType(audioTrackInfo.getAudioType());
		}
		getParams().setVid(info.getVid());
		getParams().setVodType(info.ʻʼ());
		getParams().setCdnId(info.ᴵ());
		// drm_video is 1 only when ˋ() returns 2; the same value is also sent unchanged as drm.
		if (info.ˋ() == MODE_2) {
			getParams().setDrmVideo(1);
		} else {
			getParams().setDrmVideo(0);
		}
		getParams().setPayType(resolveVideoStatus(info));
		TVKNetVideoInfo.DefnInfo videoDefn = info.getCurDefinition();
		if (videoDefn != null) {
			getParams().setVodf(videoDefn.getDefnId());
		}
		// The format value is remapped: 4 becomes 5, 5 becomes 6, 3 stays 3, and any other value
		// becomes 0.
		int fmtType = info.ˊ();
		if (fmtType == FLAG_49) {
			fmtType = MODE_5;
		} else if (fmtType == MODE_5) {
			fmtType = MODE_6;
		} else if (fmtType == MODE_3) {
			fmtType = MODE_3;
		} else {
			fmtType = KIND_ZERO;
		}

		getParams().setVideoType(fmtType);
		getParams().setDrm(info.ˋ());
		getParams().setEnc(info.ˎ());
		// effecttype is "4" only for an hdr10 definition whose codec is not 3 and whose hdr10
		// enhance flag is 1, otherwise "0". If any of these calls throws, a warning is logged and
		// effectType keeps its earlier value.
		try {
			if (info.getCurDefinition() != null && info.getCurDefinition().getDefn().equals("hdr10") && info.getCurDefinition().getVideoCodec() != 3 && info.getCurDefinition().getHdr10EnHance() == 1) {
				getParams().setEffectType(String.valueOf(4));
			} else {
				getParams().setEffectType(String.valueOf(0));
			}
		} catch (Exception e) {
			Logger2.warn(LOG_TAG3, "bosscmd ,get effect tyep failed!");
		}
	}

	/**
	 * The branch depends on whether ʿʿ() returns null. When it is non-null, the result starts at
	 * 0; status 8 turns it into 9, and then limit 1 gives 1 and limit 0 gives 2. When it is null,
	 * st 8 gives 1, st 2 gives 2 with payCh above 0 or 0 with payCh 0, and anything else gives 9;
	 * for example payCh -1 with st 2 yields 9.
	 */
	private int resolveVideoStatus(TVKVideoInfo videoInfo) {
		int status;
		if (null != videoInfo.ʿʿ()) {
			status = KIND_0;
			if (videoInfo.getStatus() == 8) {
				status = KIND_9;
				if (videoInfo.getLimit() == 1) {
					status = MODE_1;
				} else if (videoInfo.getLimit() == 0) {
					status = MODE_2;
				}
			}
		} else {

			int needPay = videoInfo.getPayCh();
			int state = videoInfo.getSt();
			if (8 == state) {
				status = 1;
			} else if (needPay > 0 && 2 == state) {
				status = 2;
			} else if (needPay == 0 && 2 == state) {
				status = 0;
			} else {
				status = 9;
			}
		}
		return status;
	}

	/**
	 * Play type mapping: 1 becomes 3, 2 becomes 1, 3 becomes 2, 4 stays 4, 8 becomes 7; any other
	 * type gives 6 when playUrl is empty and 4 otherwise. A non-matching payload leaves every
	 * field unchanged.
	 */
	private void applyPlayerInfo(Object object) {
		if (object instanceof TVKPlayerVideoInfo) {
			TVKPlayerVideoInfo playerInfo = (TVKPlayerVideoInfo) object;

			if (1 == playerInfo.getPlayType()) {
				getParams().setPlayType(MODE_3);
			} else if (2 == playerInfo.getPlayType()) {
				getParams().setPlayType(MODE_1);
			} else if (3 == playerInfo.getPlayType()) {
				getParams().setPlayType(MODE_2);
			} else if (4 == playerInfo.getPlayType()) {
				getParams().setPlayType(MODE_4);
			} else if (8 == playerInfo.getPlayType()) {
				getParams().setPlayType(7);
			} else if (FileUtils2.isNullOrEmpty(playUrl)) {
				getParams().setPlayType(MODE_6);
			} else {
				getParams().setPlayType(MODE_4);
			}
			getParams().setVid(playerInfo.getVid());
			// The cid is used as album only when it is non-empty and differs from the vid, so a
			// cid equal to the vid never appears as ablum.
			if (!TextUtils.isEmpty(playerInfo.getCid())
					&& !playerInfo.getCid().equals(playerInfo.getVid())) {
				getParams().setAlbum(playerInfo.getCid());
			}

			// play_window "hot_video" gives hot play flag 1 and "mini_video" gives 2 (case
			// ignored); any other value keeps the previous flag. vr_video is only ever set to 1
			// here, never back to 0.
			if ("hot_video".equalsIgnoreCase(
					playerInfo.getConfigMapValue("play_window", ""))) {
				getParams().setHotPlayFlag(1);
			} else if ("mini_video".equalsIgnoreCase(
					playerInfo.getConfigMapValue("play_window", ""))) {
				getParams().setHotPlayFlag(2);
			}

			if ("1".equals(playerInfo.getConfigMapValue("vr_video", ""))) {
				getParams().setVrVideo(1);
			}

			getParams().setBizId(playerInfo.getBizId());
		}
	}

	/**
	 * Null or any other type leaves isVip unchanged, so it stays 0 after a reset.
	 */
	private void applyUserInfo(Object object) {
		if (object instanceof TVKUserInfo) {
			TVKUserInfo userInfo = (TVKUserInfo) object;

			if (userInfo.isVip()) {
				getParams().setIsVip(1);
			} else {
				getParams().setIsVip(0);
			}
		}

	}

	private void setVInfoErrorCode(int code) {
		getParams().setVInfoErrCode(code);
	}

	/**
	 * kind is the status code and becomes report_type; errorCode is stored before the fields are
	 * built so it shows up as getvinfo_errcode. saveKey is also set here, before postReport copies
	 * it.
	 */
	private void sendReportFor(int kind, int errorCode, boolean status) {
		setVInfoErrorCode(errorCode);
		saveKey = reportKey + "_" + kind;
		TVKProperties props = new TVKProperties();
		fillReportFields(props, kind, status);
		postReport(context10, props, EVENT_ID);
	}

	private void fillReportFields(TVKProperties props, int stage, boolean adStatus) {
		// Starts from the base play properties and drops the "play" entry, so that key is never
		// part of this report.
		super.fillPlayProperties(props);
		if (props.has("play")) {
			props.remove("play");
		}

		// upc is 1, with extraInfo as upc_desc, when SdkConfigHelper.extraInfo is non-empty;
		// otherwise it is 0 with an empty description.
		if (!TextUtils.isEmpty(SdkConfigHelper.extraInfo)) {
			props.put("upc", 1);
			props.put("upc_desc", SdkConfigHelper.extraInfo);
		} else {
			props.put("upc", 0);
			props.put("upc_desc", "");
		}
		props.put(SOURCE_TYPE_KEY, "-1");
		if (!TextUtils.isEmpty(getParams().getRequestId())) {
			props.put(REQUESTID_KEY, getParams().getRequestId());
		}
		if (!TextUtils.isEmpty(getParams().getPlaySerialNumber())) {
			props.put(PLAY_SERIAL_NUMBER, getParams().getPlaySerialNumber());
		}
		props.put(DRM_VIDEO_KEY, String.valueOf(getParams().getDrmVideo()));
		props.put(PAY_TYPE_KEY, String.valueOf(getParams().getPayType()));
		props.put(REALEVENTTIME_KEY, String.valueOf(System.currentTimeMillis()));
		props.put(VOD_F_KEY, String.valueOf(getParams().getVodf()));
		props.put(AUDIO_TYPE_KEY, String.valueOf(getParams().getAudioType()));
		props.put(AUDIO_PREVIEW_TIME_KEY, String.valueOf(getParams().getAudioPreviewTime()));
		props.put(VR_VIDEO_KEY, String.valueOf(getParams().getVrVideo()));
		props.put(VIDEO_TYPE_KEY, Integer.toString(getParams().getVideoType()));
		props.put(PLAY_SOURCE_KEY, Integer.toString(getParams().getPlayType()));
		Logger2.info(LOG_TAG3,
				"reportvv,播放类型(1：在线,2:离线)=" + getParams().getPlayType());
		// vid, cdnid, vod_type and ablum are optional: they are left out when empty or not
		// positive, so their defaults never appear in a report.
		if (!TextUtils.isEmpty(getParams().getVid())) {
			props.put(VID_KEY, getParams().getVid());
		}
		if (getParams().getCdnId() > 0) {
			props.put(CDNID_KEY, String.valueOf(getParams().getCdnId()));
		}
		if (getParams().getVodType() > 0) {
			props.put(VOD_TYPE_KEY, String.valueOf(getParams().getVodType()));
		}
		if (!TextUtils.isEmpty(getParams().getAlbum())) {
			props.put(ALBUM_KEY2, getParams().getAlbum());
		}
		props.put(REPORT_TYPE_KEY, String.valueOf(stage));
		props.put(GET_VINFO_ERRCODE_KEY, String.valueOf(getParams().getVInfoErrCode()));
		// 1 or 0 taken from the flag that the listener passed in.
		props.put(AD_STATUS_KEY, String.valueOf(adStatus ? 1 : 0));
		props.put(PLAY_STATUS_KEY, String.valueOf(getParams().getPlayStatus()));
		props.put(IS_VIP_KEY, String.valueOf(getParams().getIsVip()));
		props.put(PLAYER_TYPE_KEY, String.valueOf(getParams().getPlayerType()));
		props.put(SERIAL_NUMBER_KEY, String.valueOf(serialNumber));
		// use_dlna is always sent as "0".
		props.put(USE_DLNA_KEY, String.valueOf(MODE_0));
		props.put(HOTPLAY_FLAG_KEY, Integer.toString(getParams().getHotPlayFlag()));
		props.put(CMD_KEY, Integer.toString(BOSS_CMD_ID));
		props.put(DEV_MANUFACTURER_KEY,
				Build.MANUFACTURER);
		props.put(DRM_KEY, getParams().getDrm());
		props.put(ENC_KEY, getParams().getEnc());
		props.put(EFFECTTYPE_KEY, getParams().getEffectType());
		props.put(BIZID_KEY, getParams().getBizId());
	}

	/**
	 * Runs on the executor thread from postReport and posts a further task for the save itself.
	 * The event id goes into the message so a later flush knows which event to send it as. An
	 * empty key stores nothing.
	 */
	private void saveToStore(TVKProperties props, final String key) {
		props.put("report_event_id", EVENT_ID);
		if (TextUtils.isEmpty(key)) {
			Logger2.info(LOG_TAG3, "savedkey is empty, return");
			return;
		}
		Logger2.info(LOG_TAG3,
				"save message, key:" + key + ", event id:" + EVENT_ID + ", params:" + props);
		final Properties properties = props.getProperties();
		TaskExecutor.executor.execute(new Runnable() {
			@Override
			public void run() {
				sReportStore.save(key, properties);
			}
		});
	}

	/**
	 * The fields built on the calling thread are completed and sent or parked inside one executor
	 * task.
	 */
	private void postReport(final Context context, final TVKProperties props, final String eventId) {
		// Copied on the calling thread; the task runs later, possibly after another report has
		// already replaced saveKey.
		final String key = saveKey;
		TaskExecutor.executor.execute(new Runnable() {
			@Override
			public void run() {
				// Device and network fields are added before the ready check, so a parked report
				// already holds them when it is flushed.
				fillDeviceProperties(props);
				putNetworkInfo(props);
				// held back until the business side marks the report as ready
				if (props.has(IS_BIZ_REPORT_READY_KEY)
						&& props.getProperties().getProperty(IS_BIZ_REPORT_READY_KEY)
								.equalsIgnoreCase("0")) {

					saveToStore(props, key);
				} else {
					sendReport(context, eventId, props);
				}
			}
		});
	}

	/**
	 * Sends every stored message whose key contains the current reportKey (for reportKey "k", keys
	 * such as "k_5" and "k_8") and removes each one after sending it. The stored event id is taken
	 * out of the properties so it is not sent as a field, and videoInfo's report properties are
	 * merged over the stored fields just before sending. If getAll throws, the error is logged and
	 * nothing is sent.
	 */
	private void flushStoredEvents() {
		Map<String, Properties> messages;
		try {
			messages = sReportStore.getAll();
			Logger2.info(LOG_TAG3,
					"vv2 reportStoreEvent: " + EVENT_ID + ", size=" + messages.size());
		} catch (Exception e) {
			Logger2.error(LOG_TAG3, e);
			return;
		}
		if (messages == null) {
			return;
		}

		for (Map.Entry<String, Properties> pair : messages.entrySet()) {
			String key = pair.getKey();
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(reportKey)
					&& key.contains(reportKey)) {
				Properties p = messages.get(key);
				if (p == null) {
					continue;
				}

				String eventName = p.getProperty("report_event_id");
				p.remove("report_event_id");
				if (TextUtils.isEmpty(eventName)) {
					Logger2.warn(LOG_TAG3, "report saved report message, event name is empty, return");
					return;
				}
				TVKProperties props = new TVKProperties(p);

				if (null != videoInfo) {
					mergeProperties(props, videoInfo.getReportInfoProperties());
				}

				Logger2.info(LOG_TAG3, "report saved message, eventId:" + eventName
						+ ", reportType=" + props.getProperties().getProperty("report_type"));
				sendReport(context10, eventName, props);

				sReportStore.remove(key);
			}
		}

	}

	/**
	 * Copies each entry of the second argument into the first, overwriting equal keys. Nothing
	 * happens if either side has no Properties. Keys must be Strings, since each one is cast.
	 */
	private void mergeProperties(TVKProperties videoInfoProperties, TVKProperties properties) {
		if (videoInfoProperties.getProperties() == null || properties.getProperties() == null) {
			return;
		}
		Logger2.info(LOG_TAG3,
				"improvementProprietiesData , eventId:" + EVENT_ID + ", reportType="
						+ videoInfoProperties.getProperties().getProperty("report_type"));
		for (Map.Entry<Object, Object> entry : properties.getProperties().entrySet()) {
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			videoInfoProperties.getProperties().put(key, (value != null ? value : ""));
		}

	}

	/**
	 * Returns the old value and then increments, so after the first open serialNumber is 1, and
	 * that is the value reports send.
	 */
	private int nextSerialNumber() {
		return serialNumber++;
	}

	private String setPlayUrl(String vid) {
		playUrl = vid;
		return vid;
	}

	private boolean isReportReady() {
		return reportReady;
	}

	private boolean setReportReady(boolean ready) {
		reportReady = ready;
		return ready;
	}

	private boolean isPlayOpened() {
		return playOpened;
	}

	private boolean setPlayOpened(boolean opened) {
		playOpened = opened;
		return opened;
	}

	private boolean isPausedFlag() {
		return pausedFlag;
	}

	private boolean setErrorFlag(boolean flag) {
		errorFlag = flag;
		return flag;
	}

	private boolean isErrorFlag() {
		return errorFlag;
	}

	private boolean setLoadFlag(boolean flag) {
		loadFlag = flag;
		return flag;
	}

	private boolean setSeekFlag(boolean flag) {
		seekFlag = flag;
		return flag;
	}

	private boolean isSeekFlag() {
		return seekFlag;
	}

	private boolean setSwitchFlag(boolean flag) {
		switchFlag = flag;
		return flag;
	}

	private boolean setEndFlag(boolean flag) {
		endFlag = flag;
		return flag;
	}

	private boolean isEndFlag() {
		return endFlag;
	}

	private boolean setRetryFlag(boolean flag) {
		retryFlag = flag;
		return flag;
	}

	private boolean setPreloadFlag(boolean flag) {
		preloadFlag = flag;
		return flag;
	}

	/**
	 * All reads and writes go through here, so handlers always see the instance installed by the
	 * latest reset.
	 */
	private ReportParams getParams() {
		return reportParams;
	}

	/**
	 * Handlers here use only the payload object and cast it to the type their event id carries, so
	 * a payload of another type throws ClassCastException.
	 */
	public interface EventHandler {
		void handleEvent(int eventId, int arg2, int arg3, String arg4, Object object);
	}

	/**
	 * keyArg becomes the error code stored in ReportParams for the report of statusCode.
	 */
	public interface StatusListener {
		void handleStatus(int statusCode, int keyArg);
	}

	/**
	 * Plain mutable holder for one playback; each setter returns the value it stored.
	 */
	public static class ReportParams {
		public String netType = "";
		public String upcDesc = "";
		public String macAddress = "";
		public String requestId = "";
		public String playSerialNumber = "";
		public String vid = "";
		public String album = "";
		/**
		 * Error code of the most recent report, written by sendReportFor before the fields are
		 * built.
		 */
		public int getVInfoErrCode = 0;
		public int playStatus = 0;
		public int vodType = 0;
		public int cdnId = 0;
		public int drmVideo = 0;
		public int payType = 0;
		public int vodf = 0;
		public int audioType = 0;
		public int playType = 0;
		public int vrVideo = 0;
		public int hotPlayFlag = 0;
		public int isVip = 0;
		/**
		 * -1 until a track event with index 1 or 2 arrives.
		 */
		public int playerType = -1;
		public int audioTrack = 0;
		public int videoType = 0;
		/**
		 * -1 until a current audio track supplies a pre-play time.
		 */
		public long audioPreviewTime = -1;
		public int drm = 0;
		public int enc = 0;
		public String effectType = "";
		public int bizId = 0;

		public String getRequestId() {
			return requestId;
		}

		public String setRequestId(String value) {
			requestId = value;
			return value;
		}

		public int getAudioType() {
			return audioType;
		}

		public int setAudioType(int i) {
			audioType = i;
			return i;
		}

		public int getPlayType() {
			return playType;
		}

		public int setPlayType(int i) {
			playType = i;
			return i;
		}

		public int getVrVideo() {
			return vrVideo;
		}

		public int setVrVideo(int i) {
			vrVideo = i;
			return i;
		}

		public String getVid() {
			return vid;
		}

		public String setVid(String value) {
			vid = value;
			return value;
		}

		public int getVInfoErrCode() {
			return getVInfoErrCode;
		}

		public long getAudioPreviewTime() {
			return audioPreviewTime;
		}

		public long setAudioPreviewTime(long value) {
			audioPreviewTime = value;
			return value;
		}

		public int getCdnId() {
			return cdnId;
		}

		public int setCdnId(int i) {
			cdnId = i;
			return i;
		}

		public int getVodType() {
			return vodType;
		}

		public int setVodType(int i) {
			vodType = i;
			return i;
		}

		public int getVideoType() {
			return videoType;
		}

		public int setVideoType(int i) {
			videoType = i;
			return i;
		}

		public String getAlbum() {
			return album;
		}

		public String setAlbum(String value) {
			album = value;
			return value;
		}

		public String setPlaySerialNumber(String playSerialNumber) {
			this.playSerialNumber = playSerialNumber;
			return playSerialNumber;
		}

		public String getPlaySerialNumber() {
			return playSerialNumber;
		}

		public String getEffectType() {
			return effectType;
		}

		public String setEffectType(String effectType) {
			this.effectType = effectType;
			return effectType;
		}

		public int getBizId() {
			return bizId;
		}

		public int setBizId(int bizId) {
			this.bizId = bizId;
			return bizId;
		}

		public int setVInfoErrCode(int i) {
			getVInfoErrCode = i;
			return i;
		}

		public int getIsVip() {
			return isVip;
		}

		public int setIsVip(int i) {
			isVip = i;
			return i;
		}

		public int getPlayerType() {
			return playerType;
		}

		public int setPlayerType(int i) {
			playerType = i;
			return i;
		}

		public int setDrm(int drm) {
			this.drm = drm;
			return drm;
		}

		public int getDrm() {
			return drm;
		}

		public int setEnc(int enc) {
			this.enc = enc;
			return enc;
		}

		public int getEnc() {
			return enc;
		}

		public int getHotPlayFlag() {
			return hotPlayFlag;
		}

		public int setHotPlayFlag(int hotPlayFlag) {
			this.hotPlayFlag = hotPlayFlag;
			return hotPlayFlag;
		}

		public int getDrmVideo() {
			return drmVideo;
		}

		public int setDrmVideo(int drmVideo) {
			this.drmVideo = drmVideo;
			return drmVideo;
		}

		public int getPayType() {
			return payType;
		}

		public int setPayType(int i) {
			payType = i;
			return i;
		}

		public int getVodf() {
			return vodf;
		}

		public int setVodf(int vodf) {
			this.vodf = vodf;
			return vodf;
		}

		public int getPlayStatus() {
			return playStatus;
		}

		public int setPlayStatus(int i) {
			playStatus = i;
			return i;
		}
	}
}
