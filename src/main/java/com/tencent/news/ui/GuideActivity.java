/*
 * Shows a swipeable guide screen and then sends the user on to login, a channel screen, the splash
 * launch, or back to a caller with a result. onCreate first reads the launch intent, then builds
 * the pager with one content page and its indicator dots, then hooks page changes to the dots. The
 * content page's button starts the routing in proceedNext, which depends on guideFrom, fromSource,
 * channelId and the login state. A double back press within two seconds, or the page's other
 * button, ends every activity and kills the process.
 */
package com.tencent.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.ui.guidepage.GuideContentView;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;

import app.article.meta.NewsConstants;
import app.guide.report.GuideBossReporter;
import app.news.core.ui.splash.launch.SplashLaunchHelper;
import app.prefs.UpdateVersionStore;
import app.proxy.ApplicationProxy;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 * 1.显示引导图片
 * 2.如果点击立即体验跳转至主页面
 */
public class GuideActivity extends Activity {

	public static final String TAG = "GuideActivity";
	public static final String GUIDE_FROM = "guideFrom";

	/**
	 * Image views made here have no layout params, so callers set them.
	 */
	private ImageView createImageView(int resourceId) {
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(resourceId);
		return imageView;
	}

	/**
	 * 圆点
	 */
	private ImageView addIndicatorDot(int margin) {
		ImageView point = createImageView(R.drawable.guide_indicator_point);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = margin;
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		point.setLayoutParams(lp);
		return point;
	}

	/**
	 * Draws no dots for zero or one page. For three pages it adds dots with left margins of 0,
	 * 10dp and 10dp, so the gap sits only between dots.
	 */
	private void addIndicatorDots(int itemCount) {
		if (itemCount <= 1) {
			return;
		}
		int margin = DeviceConfig.dpToPx(10);
		indicatorLayout.addView(addIndicatorDot(0));
		for (int i = 1; i < itemCount; i++) {
			indicatorLayout.addView(addIndicatorDot(margin));
		}
	}

	/**
	 * 选择圆点
	 */
	private void selectIndicator(int index) {
		// Marks the dot at index as selected and clears all others. An index with no dot leaves
		// all dots cleared, and an empty layout is a no-op.
		int childCount = indicatorLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = indicatorLayout.getChildAt(i);
			child.setSelected(i == index); // Using a selector background for the selected state of dots.
		}
	}

	/**
	 * The page views themselves serve as the pager's keys, so isViewFromObject is a plain identity
	 * check.
	 */
	public static class GuidePagerAdapter extends PagerAdapter {
		public List<View> items;

		/**
		 * Keeps the caller's list rather than a copy, so the list must not change while the pager
		 * is showing it.
		 */
		public GuidePagerAdapter(List<View> items) {
			this.items = items;
		}

		/**
		 * Removes the same view that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(items.get(position));
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(items.get(position), 0);
			return items.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	public ViewPager viewPager;
	public LinearLayout indicatorLayout;
	public List<View> pageViews;
	public GuidePagerAdapter pagerAdapter;
	public LayoutInflater layoutInflater;
	public boolean showGuidePages = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: parseIntent must set guideFrom before initViews builds the content page,
		// and initViews must assign viewPager before a listener can be attached to it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		parseIntent();
		initViews();
		addPageChangeListener();
	}

	/**
	 * Add a listener that will update the indicator for every page change.
	 */
	private void addPageChangeListener() {
		// Keeps currentPage and the selected dot in step with the page the pager settles on.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				selectIndicator(currentPage);
			}

		});
	}

	private void initViews() {
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
		needLogin = !UserInfoManager.getInstance().isMainAvailable();// 已登录，则不需要再登录
		layoutInflater = getLayoutInflater();
		pageViews = new ArrayList();
		needLogin = false;
		addGuideContent();
		pagerAdapter = new GuidePagerAdapter(pageViews);
		viewPager = (ViewPager) findViewById(R.id.welcome_page);
		// Keeps up to two pages on either side of the current one attached.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		// Marks the first dot as selected. With a single page no dots exist, so nothing changes.
		selectIndicator(0);
	}

	public String getOperationPageType() {
		return "GuidePage";
	}

	private void addGuideContent() {
		// The entry source is derived from guideFrom, so parseIntent has to run before this.
		contentView = new GuideContentView(this, GuideBossReporter.resolveEntrySource(guideFrom));
		pageViews.add(contentView);
		contentView.setImmediateExperienceOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int vId = view.getId();
				// Only the immediate-experience button goes forward. Any other view wired to this
				// listener exits the app, and the click is reported in both cases.
				if (vId == R.id.immediate_experience) {
					GuideBossReporter.reportImmediateExperience(GuideBossReporter.resolveEntrySource(guideFrom));
					ApplicationProxy.getInstance().reportStartupInfo();
					proceedNext();
				} else {
					exitApp();
				}
				ClickReporter.getInstance().reportClick(view);
			}
		});
		// Dots are sized to the pages added so far, so every page must be added before this line.
		addIndicatorDots(pageViews.size());
	}

	public void transitionToMain() {
		// Sets the enter and exit animations for the next activity transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out_main);
	}

	private void proceedNext() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Stores the current version code on every path, before any destination is chosen.
		UpdateVersionStore.saveVersionCode(DeviceConfig.getAppVersionCode());

		// Callers that opened the guide get result code 2 with isAllowed set to true instead of a
		// new screen.
		if ("ElraVelActivity".equals(guideFrom)) {
			Intent backIntent = new Intent();
			backIntent.putExtra(KEY_IS_ALLOWED, true);
			setResult(2, backIntent);
			finish();
		} else if ("PushNewsDetailActivity".equals(guideFrom)) {
			Intent backIntent = new Intent();
			backIntent.putExtra(KEY_IS_ALLOWED, true);
			setResult(2, backIntent);
			finish();
		} else {
			// The login branch uses login source 28. Finishing before overriding the transition
			// applies the push-down animation to this change.
			if (needLogin) {// 未登录，跳转至登录页，必须完成登录才能跳转到主页
				intent.setClass(GuideActivity.this, LoginActivity.class);
				intent.putExtra("com.tencent.news.login_from", 28);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_down_out, R.anim.push_down_in);
			} else if ("enter_app_from_3dpress".equals(fromSource) && NewsConstants.hiddenChannelIds.contains(channelId)) {// 启动时是3d
																														// 相关问题，跳转到频道页面
				if (channelId.equals("news_search"))
					intent.setClass(GuideActivity.this, NewsSearchResultListActivity.class);// search
				// When channelId is news_search, the intent targets the search results screen and
				// carries the 3D-press origin.
				intent.putExtra("scheme_from", "enter_app_from_3dpress");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				// With no main account, the user goes to login (source 90) and prepareLaunch is
				// skipped.
				if (UserInfoManager.getInstance().isMainAvailable() == false) {
					gotoLogin();
					return;
				}
				SplashLaunchHelper.prepareLaunch();
				intent.setClass(GuideActivity.this, SplashActivity.class);
				// Only 3D-press launches forward the original URI, so the splash screen can act on
				// its channel.
				if ("enter_app_from_3dpress".equals(fromSource)) {
					intent.setData(intentData);
				}
				startActivity(intent);

				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}

	/**
	 * Clears nothing in the back stack; it only starts login and closes this screen.
	 */
	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("com.tencent.news.login_from", 90);
		startActivity(intent);
		finish();
	}

	public boolean needLogin = false; // 立即体验后是否需要登录
	public GuideContentView contentView;
	public int currentPage = 0;
	public String guideFrom;
	public String fromSource; // 是否是启动引流参数
	public String channelId; // 渠道id
	public Uri intentData;

	private View inflateGuidePage(int imageResourceId) {
		RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.guide_page, null);
		((ImageView) layout.findViewById(R.id.guide_image)).setBackgroundResource(imageResourceId);
		return layout;
	}

	private void exitApp() {
		// Reports the exit before killProcess, because nothing runs after the process ends.
		ThemeManager.getInstance().finishAllActivities();
		GuideBossReporter.reportExitFromGuide(GuideBossReporter.resolveEntrySource(guideFrom));
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public Toast exitToast = null;
	/**
	 * Milliseconds allowed between two back presses for them to count as an exit.
	 */
	public int backPressInterval = 2000;
	/**
	 * Read only after exitToast exists, and a press has set this by then.
	 */
	public long lastBackPressTime = Integer.MIN_VALUE;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only the first, non-repeated back key down and consumes it. All other events go
		// to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (exitToast == null) {
						// 点击退出提示
						exitToast = Toast.makeText(this, getResources().getString(R.string.keycode_back_alert_message),
								Toast.LENGTH_SHORT);
						exitToast.show();
					} else {
						// With a last press at 10000 ms, a press at 11500 ms (1500 elapsed, not
						// over 2000) exits the app. A press at 13000 ms (3000 elapsed) shows the
						// hint again and restarts the window.
						if (backPressInterval < System.currentTimeMillis() - lastBackPressTime) {
							exitToast.show();
						} else {
							// 点击退出
							exitToast.cancel();
							exitToast = null;
							exitApp();
						}

					}
					// Runs after either hint branch, so each press restarts the window.
					lastBackPressTime = System.currentTimeMillis();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void parseIntent() {
		Intent intent = getIntent();
		// A null intent leaves intentData, channelId and fromSource as null.
		intentData = null == intent ? null : intent.getData();
		if (null != intentData) {
			// Reads the channel from chlid and the launch source from from. Both stay null when
			// the URI has no such parameter.
			channelId = intentData.getQueryParameter("chlid");
			fromSource = intentData.getQueryParameter("from");
		}
		if (null != intent && intent.hasExtra(GUIDE_FROM)) {
			guideFrom = intent.getStringExtra(GUIDE_FROM);
			if ("SplashActivity".equals(guideFrom)) {
				showGuidePages = false;
			}
		}
	}

	public static final String KEY_IS_ALLOWED = "isAllowed";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The reporter is told once before dispatch and again after with the actual consumed
		// result.
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
		boolean consume = super.dispatchTouchEvent(ev);
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, consume, false);
		return consume;
	}

	public float startX;
	public float startY;
	public float endX;
	public float endY;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after the activity is destroyed, so the input method manager no longer holds views
		// that point back to it.
		fixInputMethodManagerLeak(this);
	}
	
	/**
	 * Reads three input method manager fields by reflection and sets each one to null when it
	 * holds a View from this context. A view from another context stops the scan. Any reflection
	 * failure, such as a field missing on this platform build, is swallowed, so the method never
	 * throws.
	 */
	public void fixInputMethodManagerLeak(Context context){
		if(context == null) return;
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm == null) return;
		try{
			String[] viewNameArray = new String[]{"mCurRootView","mServedView","mNextServedView"};
			for(int i=0;i<viewNameArray.length;i++){
				String viewName = viewNameArray[i];
				Field field = imm.getClass().getDeclaredField(viewName);
				if(!field.isAccessible()) field.setAccessible(true);
				Object objView = field.get(imm);
				// Skips null or non-View fields and moves on to the next name.
				if(objView == null || !(objView instanceof View)) continue;
				View destView = (View)objView;
				if(destView.getContext() == context){
					field.set(imm, null);
				}else{
					break;
				}
			}
		}catch(Throwable t){
			//do nothing
		}
		
	
	}

	private boolean isBeforeCutoff() {
		return System.currentTimeMillis() <= 1471881600000L;
	}
}
