/*
 * Builds and shows the screen for a live broadcast that has ended, using a news item. The
 * constructor copies the item's title, counts and creator card into a LiveOverData, inflates the
 * layout, wires the back button and fills the title, counts and creator section. When the item has
 * no creator card, a LiveMainCallback sends a network request; on success it calls onItemsLoaded,
 * which stores a related-item pair and redraws on the UI thread. A login started here sets
 * waitingLogin, and the weakly held LoginCallback routes success or cancel back, where success
 * subscribes the user to the card's creator.
 */
package com.tencent.news.rose.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.rose.model.LiveOverData;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.videopage.livevideo.LiveVideoActivity;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.Nullable;

import app.cache.UserFocusCache;
import image.cache.DefaultBitmaps;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.log.upload.UploadLog;
import app.integral.task.GoldTaskLauncher;
import app.netutil.StringUtils;
import app.core.lib.util.DeviceConfig;
import app.news.request.LiveRequests;
import app.device.BroadcastUtil;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.net.config.RequestHelper;
import app.user.session.LoginDispatcher;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.lang.ref.WeakReference;

/**
 * 直播结束
 */
public class LiveOverView extends RelativeLayout {
	public static final String TAG = "LiveOverView";
	
	/**
	 * Display snapshot set once in the constructor and never null afterwards, because
	 * buildLiveData returns a new object even for a null item; onItemsLoaded later fills its two
	 * related-item fields.
	 */
	public LiveOverData liveData;
	public Item item;
	
	public int pendingIndexA = -1;
	public int pendingIndexB = -1;
	
	public Context context;
	public LinearLayout container;
	public ViewGroup rootView;
	public ImageButton backButton;
	public ViewGroup infoContainer;
	public TextView titleView;
	public TextView infoView;
	public View lineView;

	public AsyncImageBroderView headIcon;
	public TextView cpDescView;
	
	public static final int LIVE_REQUEST_CODE = 1999;
	public Bitmap defaultBitmap;
	
	public int horizontalPadding = DeviceConfig.dpToPx(15);
	public int verticalPadding = DeviceConfig.dpToPx(10);
	/**
	 * True only between requestLogin and the login callback, so a login finished elsewhere does
	 * not add a subscription.
	 */
	public boolean waitingLogin;

	public LiveMainCallback liveMainCallback;
	
	public LiveOverView(Context context, Item item) {
		super(context);
		this.context = context;
		this.item = item;
		
		// Order matters: liveData must exist before updateViews, and findViews must run before
		// setClickListeners and updateViews, which use the view fields and would throw
		// NullPointerException otherwise.
		liveData = buildLiveData(item);
		findViews();
		
		initExtras();
		setClickListeners();
		refreshState();
		updateViews();
		//没有卡片信息的话，去请求卡片信息和直播回看
		if (item !=null && item.card == null) {
    		liveMainCallback = new LiveMainCallback(this, item.id);
    		liveMainCallback.requestData();
    	}
	}

	private void resetInfo() {
	}
	
    private String nullToEmpty(String content) {
        return content == null ? "" : content;
    }
	
	/**
	 * The default head bitmap is centered without scaling while loading, and the fetched image is
	 * cropped to fill the view.
	 */
	private void loadHeadIcon(@Nullable String url) {
		Bitmap bitmap = DefaultBitmaps.getSettingHead();
		headIcon.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
		headIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headIcon.setUrl(url, ImageType.SMALL_IMAGE, bitmap);
	}

	private void bindImageItem(final AsyncImageView view, final Item newItem) {
	}

	/**
	 * Reads the card from item rather than liveData; both hold the same card reference set in
	 * buildLiveData.
	 */
	private CpInfo getCpInfo() {
	    if (item != null) {
	        return item.card;
	    }
	    return null;
	}
	
	public static void logInfo(String msg) {
		UploadLog.logInfoAlt(TAG, msg);
	}
	
	public static void logMessage(String msg) {
	}

	private void showMessage(String msg) {
	}
	
	private void logPairItems() {
		if (liveData != null) {
			if (liveData.iteml != null) {
			}
			
			if (liveData.itemr != null) {
			}
		}
	}
	
	public void onHide() {
	}

	private void initExtras() {
    }
	
	private void setClickListeners() {
		backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting is only possible when hosted directly by LiveVideoActivity; in any
                // other context the click is only reported.
                if (context instanceof LiveVideoActivity) {
                    ((LiveVideoActivity)context).quitActivity();
                }
                ClickReporter.getInstance().reportClick(v);
            }
		});
		OnClickListener iteml = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// liveData and the item are checked at click time because onItemsLoaded may fill
				// them after the listener is created.
				if (liveData != null && liveData.iteml != null) {
					bindItem(liveData.iteml);
				}
				ClickReporter.getInstance().reportClick(v);
			}
		};
		OnClickListener itemr = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (liveData != null && liveData.itemr != null) {	
					bindItem(liveData.itemr);
				}
				ClickReporter.getInstance().reportClick(v);
			}
		};
	}

	private void bindItem(Item newItem) {
	}

	private void requestLogin() {
		waitingLogin = true;

		Bundle bundle = new Bundle();
		// FLAG_ACTIVITY_NEW_TASK is the flag Android requires to start an activity from a context
		// that is not an Activity.
		LoginDispatcher.LoginRequest request = new LoginDispatcher.LoginRequest(new LoginCallback(this)).putExtras(bundle)
				.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LoginDispatcher.startLogin(request);
	}

	private void updateViews() {
		if (liveData == null) {
			return;
		}

		// A null title becomes an empty string, so the view shows just the two book-title marks.
		titleView.setText(String.format("《%s》", nullToEmpty(liveData.title)));
		String watch = "";
		// Example: watchCount "1200" and thumbupCount "35" give "1200观看    35赞"; with only "35"
		// likes the text starts with four spaces. When both parts are skipped, infoView keeps
		// whatever text it had.
		if(!StringUtils.isEmpty(liveData.watchCount) && !"0".equals(liveData.watchCount)){
			watch = liveData.watchCount + "观看";
		}
		if(!StringUtils.isEmpty(liveData.thumbupCount) && !"0".equals(liveData.thumbupCount)){
			watch = watch + "    " + liveData.thumbupCount + "赞";
		}
		if(!StringUtils.isEmpty(watch)){
			infoView.setText(watch);
		}
		
		// The creator section is filled only when a card exists; otherwise it is hidden and the
		// related-item pair is inspected instead.
		if (liveData.card != null) {
			showCpInfo();

			loadHeadIcon(liveData.card.icon);

			cpDescView.setText(nullToEmpty(liveData.card.desc));
		} else {
			hideCpInfo();
			logPairItems();
			
		}
	}
	
	private void findViews() {
		// 加载所需的view
		LayoutInflater.from(context).inflate(R.layout.live_over_layout, this, true);

		// The casts depend on the view types declared in live_over_layout; a mismatch throws
		// ClassCastException here.
		rootView = (ViewGroup) findViewById(R.id.root);
		backButton = (ImageButton) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.title);
		infoView = (TextView) findViewById(R.id.info);
		lineView = (View) findViewById(R.id.line);
		
		headIcon = (AsyncImageBroderView) findViewById(R.id.head_icon);
		cpDescView = (TextView) findViewById(R.id.cp_desc);
	}

	private void showCpInfo() {
	}

	private void hideCpInfo() {

	}


	private void setFlag(boolean flag) {
	}
	
	private void sendRefreshBroadcast() {
		logMessage("->sendBroadcastToRefreshList()");
		Intent intent = new Intent();
		// A receiver must register for this exact action string to see the refresh.
		intent.setAction("live_list_need_refresh");

		BroadcastUtil.sendPermissionBroadcast(context, intent);
	}

	public void startTasks() {
		GoldTaskLauncher.startDefaultTask();
	}
	
	public void refreshState() {

	}

	public void onLoginCancelled() {
		waitingLogin = false;
	}

	/**
	 * 登录操作，附加订阅操作
	 */
	public void onLoginSucceeded() {

		// Subscribing happens only when this view started the login and the item has a card; the
		// flag is cleared either way so a later login does not repeat it.
		if (waitingLogin) {
			CpInfo cpInfo = getCpInfo();
			if (cpInfo != null) {
				UserFocusCache.getInstance().addSub(cpInfo);
				startTasks();
			}

			waitingLogin = false;
		}

		// Runs on every login success, whether or not this view asked for it.
		refreshState();
	}
	
	/**
	 * A null item yields an empty LiveOverData, so updateViews shows empty title marks and no
	 * count text, and hides the creator section.
	 */
	private LiveOverData buildLiveData(Item item) {
		LiveOverData data = new LiveOverData();
		if (item != null) {
			data.title = item.title;
			data.watchCount = getOnlineText(item);
			data.thumbupCount = getUpNumText(item);
			data.card = item.card;
		}
		return data;
	}
	
	/**
	 * Never returns "0": a missing live_info or a zero total becomes "1", so the watch count shown
	 * is at least 1.
	 */
	public String getOnlineText(Item item) {
		String online = "0";
		if (item!=null && item.live_info != null) {
			online = String.valueOf(item.live_info.getOnline_total());
		}
		if (TextUtils.isEmpty(online) || "0".equals(online)) {
			online = "1";
		}
		return online;
	}
	
	/**
	 * Returns "0" when data is missing, which updateViews treats as nothing to show.
	 */
	public String getUpNumText(Item item) {
		String number = "0";
		if (item == null) {
			return number;
		}

		if (item.live_info != null) {
			number = String.valueOf(item.live_info.getUpNum());
		}
		
		return number;
	}
	
	public static class LoginCallback extends AbsLoginSubscriber {
		/**
		 * Held weakly so a pending login does not keep a discarded view alive; if it has been
		 * collected, callbacks do nothing.
		 */
		public WeakReference<LiveOverView> viewRef;
		
		public LoginCallback(LiveOverView result) {
			viewRef = new WeakReference<LiveOverView>(result);
		}
		
		@Override
		public void onLoginSuccess(String from) {
			if (viewRef == null) {
				return;
			}
			
			LiveOverView view = viewRef.get();
			if (view == null) {
				return;
			}
			
			view.onLoginSucceeded();
		}
		
		@Override
		public void onLoginCancel() {
			if (viewRef == null) {
				return;
			}
			
			LiveOverView view = viewRef.get();
			if (view == null) {
				return;
			}
			
			view.onLoginCancelled();
		}
	}
	
	
	public static class LiveMainCallback implements HttpCallback {
		public WeakReference<LiveOverView> viewRef;
		public String itemId;
		
		/**
		 * A null view leaves viewRef null, which handleResponse treats as nothing to update.
		 */
		public LiveMainCallback(LiveOverView result, String id) {
			if (result != null) {
				viewRef = new WeakReference<LiveOverView>(result);
			}
			itemId = id;
		}
		
		@Override
		public void onHttpRecvOK(HttpRequest request, Object data) {
			// Only responses tagged LIVE_MAIN reach handleResponse; any other request reported
			// here is ignored.
			if (HttpTagDispatch.HttpTag.LIVE_MAIN.equals(request.getTag())) {
				handleResponse(data);
			}
		}
		
		private void handleResponse(Object data) {
			if (viewRef == null) {
				return;
			}
			
			LiveOverView view = viewRef.get();
			if (view == null) {
				return;
			}
			
			view.onItemsLoaded(null);
		}
		
		public void requestData() {			
			//如果没有网络,直接返回
			if (!NetStatusUtils.isConnected()) {
				return;
			}
			
			RequestHelper.executeRequest(LiveRequests.indexAndItemsRequest("news_live_main"), this);
		}

		@Override
		public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
			
		}
		
		@Override
		public void onHttpRecvCancelled(HttpRequest request) {
			
		}
	}
	

	
	public void onItemsLoaded(final Pair<Item, Item> pair){
		// The update is posted to the UI thread because updateViews changes views.
		Application.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// A null pair or missing liveData leaves the screen unchanged.
				if(liveData!=null && pair!=null){
					liveData.iteml = pair.first;
					liveData.itemr = pair.second;
					updateViews();
				}
			}
		});
		
	}

	public static void logError(String msg) {
		UploadLog.logError(TAG, msg);
	}

	public static void log(String msg) {
		logInfo(msg);
	}
}
