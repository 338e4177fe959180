package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.renews.network.base.command.HttpCode;

import app.guest.focus.ActivityLauncher;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.util.ThemeManager;

/**
 * Base for lazily built sub-views. The layout is inflated on the first transition to CREATED or
 * PAUSED, not in the constructor. State 0 means not inflated.
 */
public abstract class MainContentSubView extends RelativeLayout implements
		ThemeManager.ThemeListener, HttpCallback, ImageLoadListener
{

	public Context context;
	public ThemeManager themeManager = null;

	public boolean loaded;
	public Intent intent;

	public int state = 0;
	public int subViewIndex = 0;

	public ActivityLauncher activityStarter;
	
	public MainContentSubView(Context context)
	{
		this(context, (Intent) null);
	}

	public MainContentSubView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MainContentSubView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initFields(context, null, attrs, defStyle);
	}

	public MainContentSubView(Context context, Intent intent)
	{
		super(context);
		initFields(context, intent, null, 0);
	}

	/**
	 * Stores fields only. Nothing is inflated here.
	 */
	private final void initFields(Context context, Intent intent,
			AttributeSet attrs, int defStyle)
	{
		this.context = context;
		this.intent = intent;
		this.themeManager = ThemeManager.getInstance();
	}

	/**
	 * Inflation comes first so bindIntent and initView can find child views. State is set last,
	 * after data load and theme.
	 */
	private final void inflateAndInit()
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(getLayoutId(), this);

		bindIntent(intent);
		initView();
		onInit();
		loadData();		
		applyTheme();

		state = STATE_CREATED;
	}
	
	public void setStartActivityListener(ActivityLauncher activityStarter) {
		
		this.activityStarter = activityStarter;
	}

	public void setSubViewIndex(int index)
	{
		this.subViewIndex = index;
	}

	/**
	 * The page left the screen (STATE_STOPPED); subclasses hear it in onPause.
	 */
	public void markStopped()
	{
		this.state = STATE_STOPPED;
		onPause();
	}

	/**
	 * Rebinds and reloads without inflating again. The state is left as it was; before inflation
	 * the intent is only stored and is bound when the layout is inflated.
	 */
	public final void updateIntent(Intent intent)
	{
		this.intent = intent;
		if (state == 0) {
			return;
		}
		onIntentUpdated();
		
		bindIntent(this.intent);
		loadData();
	}

	public void startSubActivity(Intent intent)
	{
		// Without a launcher the request is dropped.
		if (activityStarter != null)
		{
			activityStarter.startActivity(intent);
		}
	}

	public abstract int getLayoutId();

	public abstract void bindIntent(Intent intent);

	public abstract void onIntentUpdated();

	public void initView()
	{
	}

	public void loadData()
	{

	}
	
	@Override
	public void applyTheme()
	{		
	}
	
	public void onSubResult(int requestCode, int resultCode, Intent data)
	{
		
	}

	public void onRefresh()
	{
		
	}
	
	/**
	 * The page is on screen (STATE_PAUSED, the state after CREATED or STOPPED); subclasses hear it
	 * in onResume.
	 */
	public void markPaused()
	{
		state = STATE_PAUSED;
		onResume();
	}

	/**
	 * Called once after the layout is inflated and initView has found the child views.
	 */
	public void onInit()
	{
		onPageCreateView();
	}

	/**
	 * Called each time the page comes on screen.
	 */
	public void onResume()
	{
		onPageShow();
	}

	/**
	 * Called each time the page leaves the screen.
	 */
	public void onPause()
	{
		onPageHide();
	}

	/**
	 * The user center's name for onInit: the layout is inflated and the child views are found.
	 */
	public void onPageCreateView()
	{
	}

	/**
	 * The user center's name for onResume: the page came on screen.
	 */
	public void onPageShow()
	{
	}

	/**
	 * The user center's name for onPause: the page left the screen.
	 */
	public void onPageHide()
	{
	}

	/**
	 * Called first when the page is destroyed, before the theme listener is dropped.
	 */
	public void onPageDestroy()
	{
	}
	
	public int getState()
	{
		return state;
	}
	
	public int getSubViewIndex()
	{
		return subViewIndex;
	}
	
	public final boolean isDestroyed()
	{
		return state == STATE_DESTROYED;
	}
	
	public void onDestroy() 
	{
		onPageDestroy();
		if (themeManager != null) {
			themeManager.unregisterListener(this);
		}
		
		state = STATE_DESTROYED;
	}
	
	/**
	 * Returns the resulting state, which can differ from toState. For example, CREATED to STOPPED
	 * returns 1, and PAUSED to CREATED leaves 2. An unknown target changes nothing.
	 */
	public int transitionTo(int toState) {
		if (state == toState) {
			return state;
		}

		switch (toState) {
		case STATE_CREATED:
			// state 0: layout not inflated yet
			if (state == 0) {
				inflateAndInit();
			}
			break;
		case STATE_PAUSED:
			// inflateAndInit leaves state at CREATED, so the next check pauses within the same
			// call: 0 to 1 to 2.
			if (state == 0) {
				inflateAndInit();
			}
			if (state == STATE_CREATED || state == STATE_STOPPED) {
				markPaused();
			}
			break;
		case STATE_STOPPED:
			if (state == STATE_PAUSED) {
				markStopped();
			}
			break;
		case STATE_DESTROYED:
			// STOPPED is reached only from PAUSED, so CREATED goes straight to DESTROYED.
			transitionTo(STATE_STOPPED);
			onDestroy();
			break;
		}
		return state;
	}
	
	/**
	 * The sub view on screen inside this one; a view without sub pages of its own is its own.
	 */
	public MainContentSubView getActiveSubView()
	{
		return this;
	}

	public MainContentSubView asView()
	{
		return this;
	}
	

	/**
	 * 0, the initial value, has no constant and means not yet inflated.
	 */
	public static final int STATE_CREATED = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_STOPPED = 3;
	public static final int STATE_DESTROYED = 4;
	
    /**
     * Empty defaults, so subclasses override only the callbacks they use.
     */
    @Override
    public void onHttpRecvOK(HttpRequest component, Object retData) {
    }

    @Override
    public void onHttpRecvError(HttpRequest component, HttpCode code, String info) {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest component) {
    }

    @Override
    public void onResponse(ImageManager.ImageContainer container) {
    }

    @Override
    public void onReceiving(ImageManager.ImageContainer container, int progress, int total) {
    }

    @Override
    public void onError(ImageManager.ImageContainer container) {
    }
}
