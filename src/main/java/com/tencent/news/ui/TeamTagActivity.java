/*
 * Shows one basketball team's tag page in a half-page layer, taking the team either from link info
 * handed in at launch or from a team request built from league and team ids. onCreate validates
 * the ids through initIntent, then either binds the supplied info after a short delay or calls
 * requestTeamPage, whose success path flows into bindTagInfo and showPageContent. The flags
 * isPageLoading and isTeamLoaded are shared by onCreate, the retry clicks and the request
 * callbacks so that at most one page load runs and a loaded page is never fetched again. Following
 * a team goes through onFocusButtonClicked, an optional login, then toggleFocus, guarded by
 * isFocusing.
 */
package com.tencent.news.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.model.pojo.TagLinkInfo.TabItem;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.detailpagelayer.LayerWebPage;
import com.tencent.news.ui.detailpagelayer.NewsDetailHalfPageLayerActivity;
import com.tencent.news.vertical.sports.NbaTeamTagLinkInfo;
import com.tencent.news.vertical.sports.TeamTag;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.thread.TaskDispatcher;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import app.focus.tag.data.FocusTagCache;
import app.news.request.NewsRequestFactory;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.channel.sports.SportsTabInfo;
import g.p.e0.d2.login.AbsLoginSubscriber;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 专门用于展示NBA球队小开面的Activity
 *
 */
public class TeamTagActivity extends NewsDetailHalfPageLayerActivity {

    /**
	 * 日志TAG
	 */
	public static final String TAG = "TeamTagActivity";
	/**
	 * 联赛名称
	 */
	public final static String LEAGUE_NAME = "leagueName";
	/**
	 * 联赛ID
	 */
	public final static String LEAGUE_ID = "leagueid";

	/** 球队ID */
	public final static String TEAM_ID = "teamid";

	/**
	 * 联赛名称
	 */
	public String mLeagueName;
	/**
	 * 联赛ID
	 */
	public String leagueid;

	/** 球队ID */
	public String teamid;

    /**
     * Hidden while a page request runs and made visible only when the team data arrives.
     */
    public FrameLayout contentLayout;

    /**
     * Visible only while a page request is in flight; every callback of that request hides it
     * again.
     */
    public RelativeLayout loadingLayout;

    /**
     * Shown on any failed, cancelled or empty page response; tapping it retries the page load.
     */
    public TextView errorText;

    /** 数据实体 */
    public NbaTeamTagLinkInfo tagInfo;

    /** 页面指示器 */
    public View pageIndicator;

    /** 是否正在加载小开面正文 */
    public boolean isPageLoading;

    /** 小开面正文是否已经加载 */
    public boolean isTeamLoaded;

    /** 请求小开面正文 */
    public HttpRequest teamPageRequest;

	/** 请求关注 */
	public HttpRequest focusRequest;

	/** 是否正在关注请求中 */
	public boolean isFocusing;

    /**
     * Layout inflated by the base class for this activity.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_team_tag;
    }

    /**
     * Resolves league name, league id and team id, each preferring the intent extra over the link
     * info; ids left null become "". Returns false when there is no link info and either id is
     * empty, e.g. leagueid "1" with teamid "" and no link info gives false and onCreate finishes.
     */
    private boolean initIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            tagInfo = (NbaTeamTagLinkInfo) getTagLinkInfo();

            //确定联赛名称
            if (intent.hasExtra(LEAGUE_NAME)) {
                mLeagueName = intent.getStringExtra(LEAGUE_NAME);
            } else if (null != tagInfo) {
               mLeagueName = tagInfo.leaguename;
            }

            // 确定联赛ID
            if (intent.hasExtra(LEAGUE_ID)) {
               leagueid = intent.getStringExtra(LEAGUE_ID);
            } else if (null != tagInfo) {
               leagueid = tagInfo.leagueid;
            }
            if (null == leagueid) {
               leagueid = "";
            }

            // 确定球队ID
            if (intent.hasExtra(TEAM_ID)) {
               teamid = intent.getStringExtra(TEAM_ID);
            } else if (null != tagInfo) {
               teamid = tagInfo.teamid;
            }

            if (null == teamid) {
               teamid = "";
            }

            // 有 tagInfo，或者联赛ID和球队ID都不为空时，才是可用标签
            if (null != tagInfo) {
                return true;
            } else if (!TextUtils.isEmpty(leagueid) && !TextUtils.isEmpty(teamid)) {
                return true;
            }
        }

        return false;
    }


	/**
	 * Wires views and sets their initial visibility; both the expand frame and the error text
	 * retry the page load, which is a no-op once loaded or while loading.
	 */
	@Override
    public void initDefaults() {
		expandFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestTeamPage();
                ClickReporter.getInstance().reportClick(v);
			}
		});

        contentLayout = (FrameLayout)findViewById(R.id.content);

        loadingLayout = (RelativeLayout)findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);

        errorText = (TextView)findViewById(R.id.error_text);
        errorText.setVisibility(View.GONE);
        errorText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestTeamPage();
                ClickReporter.getInstance().reportClick(v);
			}
		});
        applyErrorTextStyle(errorText);

        pageIndicator = findViewById(R.id.page_indicator);
        pageIndicator.setVisibility(View.INVISIBLE);
	}

    /**
     * Left empty: tag data here comes from the link info read in initIntent or from
     * requestTeamPage.
     */
    @Override
    public void loadTagInfo() {
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Without usable ids or link info there is nothing to show or request, so the activity
        // closes.
        if (!initIntent()) {
            finish();
            return;
        }

        // Kept hidden until updateFocusState runs, so the button never shows a focus state before
        // data exists.
        focusButton.setVisibility(View.GONE);

        if (null == tagInfo) {
            requestTeamPage();
        } else {
            // Marked loaded first so expand or retry clicks during the 100 ms delay cannot start a
            // network request.
            isTeamLoaded = true;
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override public void run() {
                    bindTagInfo(tagInfo);
                    showPageContent();
                }
            }, 100L);
        }
	}

    /**
     * Cancels both outstanding requests so their callbacks do not touch views of a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != teamPageRequest) {
            teamPageRequest.setCancelled(true);
        }

		if (null != focusRequest) {
			focusRequest.setCancelled(true);
		}
    }

    /**
     * 显示小开面正文
     */
    private void showPageContent() {
        // Web pages queued as pending are reloaded now that the tabs and their URLs are bound.
        for (LayerWebPage webPage : pendingWebPages) {
            webPage.reloadUrl();
        }

        // 延迟显示正文
       Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override public void run() {
                pageIndicator.setVisibility(View.VISIBLE);
                tabController.refreshIndicator();
                layerController.applyState(false);
            }
        }, 500L);
    }

    /**
     * Needs link info and a connection; a user not logged in is sent to login and the toggle runs
     * only after a successful login.
     */
    @Override
    public void onFocusButtonClicked() {
        if (null == focusButton || null == tagInfo) {
            return;
        }

        // 需要联网
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showDefaultTips(
                    getResources().getString(com.tencent.news.R.string.string_net_tips_text));
            return;
        }

        if (UserInfoManager.getUserInfo().isMainAvailable()) {
            toggleFocus();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.tencent.news.login_is_show_tips", false);
            LoginDispatcher.launch(new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                @Override
                public void onLoginSuccess(String loginType) {
                    toggleFocus();
                }
            }).setContext(this).setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setLoginFrom(74).putExtras(bundle));
        }
    }

	/**
	 * Flips the follow state on the server: focus 1 asks for 0, any other value asks for 1.
	 * isFocusing blocks repeat taps until one of the three callbacks clears it. Only a response
	 * whose position is 0 counts as success; then the local state, the focus cache keyed by
	 * tagName, the button and a sticky event are all updated.
	 */
	private void toggleFocus() {
		if (isFocusing) {
			return;
		}

		isFocusing = true;
		final int targetFocus;
		if (tagInfo.focus == 1) {
            targetFocus = 0;
		} else {
            targetFocus = 1;
		}

		// 提交关注请求
		focusRequest = NewsRequestFactory.getInstance().buildFollowTeam(tagInfo.leagueid, tagInfo.teamid,
				String.valueOf(targetFocus));
        TaskDispatcher.submitRequest(focusRequest, new HttpCallback() {
			@Override
			public void onHttpRecvOK(HttpRequest message, Object result) {
				if (null != result) {
                    SportsTabInfo tabInfo = (SportsTabInfo)result;

                    // 判断后台返回是否成功
                    if (tabInfo.position == 0) {
                        // The confirmation toast appears only when following, not when
                        // unfollowing.
                        if (targetFocus == 1) {
                            // 显示已关注提示
                            TipsToast2.getInstance().showToast(Application.getInstance().getResources().getString(
                                                                              com.tencent.news.R.string.nba_team_focus_tips_clickable), 2000);
                        }

                        // 设置关注状态
                        tagInfo.focus = targetFocus;
                        // tagName was set in bindTagInfo, which always runs before the focus
                        // button becomes visible.
                        if (tagInfo.focus == 1) {
                            // 加入本地关注列表
                            FocusTagCache.getInstance().addTag(new TagItem(tagName));
                        } else {
                            FocusTagCache.getInstance().removeTag(new TagItem(tagName));
                        }

                        //根据关注状态，更新关注按钮
                        updateFocusState();

                        UploadLog.logDebug(TAG, "关注nba球队返回ok");
                        // 发送粘性消息，通知关注状态已更新
                        StickyEventBus.getInstance().postSticky(tagInfo);
                    } else {
                        UploadLog.logDebug(TAG, "关注nba球队返回ok，但是 data.ret = " + tabInfo.position);
                        TipsToast2.getInstance().showGatedTips("关注失败");
                    }
				} else {
					UploadLog.logDebug(TAG, "关注nba球队返回ok，但是 result = null");
                    TipsToast2.getInstance().showGatedTips("关注失败");
				}
				isFocusing = false;
			}

            @Override
            public void onHttpRecvCancelled(HttpRequest message) {
                UploadLog.logDebug(TAG, "关注nba球队onHttpRecvCancelled");
                isFocusing = false;
            }

            @Override
            public void onHttpRecvError(HttpRequest message, HttpCode retCode, String errStr) {
                UploadLog.logDebug(TAG, "关注nba球队onHttpRecvError: code = " + retCode.getNativeInt() + "    msg = " + errStr);
                TipsToast2.getInstance().showGatedTips("关注失败");
                isFocusing = false;
            }
		});
	}

    /**
     * 请求小开面正文
     */
    private void requestTeamPage() {
        // Guarded so that at most one request is in flight and a loaded page is never refetched.
        if (!isPageLoading && !isTeamLoaded) {
            isPageLoading = true;

            if (null != teamPageRequest) {
                teamPageRequest.setCancelled(true);
            }

            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);

            // Built from the ids resolved in initIntent, which are never null here.
            teamPageRequest = NewsRequestFactory.getInstance().buildTeamRequest(leagueid, teamid);
            TaskDispatcher.submitRequest(teamPageRequest, new HttpCallback() {
                @Override
                public void onHttpRecvOK(HttpRequest message, Object result) {
                    loadingLayout.setVisibility(View.GONE);
                    if (null != result) {
                        TeamTag tag = (TeamTag)result;
                        // The body counts as usable only when ret is 0 and it carries a team;
                        // every other outcome shows the retry text.
                        if (tag.ret == 0) {
                            tagInfo = tag.team;
                            if (null == tagInfo) {
                                UploadLog.logDebug(TAG, "请求nba球队底层页返回ok，data.ret = 0，但是 tag.team = null");
                                errorText.setVisibility(View.VISIBLE);
                            } else {
                                // Set before binding so a later expand or retry click does
                                // nothing.
                                isTeamLoaded = true;
                                UploadLog.logDebug(TAG, "请求nba球队底层页返回ok");
                                contentLayout.setVisibility(View.VISIBLE);
                                // Applied only on this network path, and only once because
                                // isTeamLoaded blocks later loads; it must run before bindTagInfo
                                // builds pages from the tab URLs.
                                appendTeamLabelToTabs(tagInfo);
                                bindTagInfo(tagInfo);
                                showPageContent();
                            }
                        } else {
                            UploadLog.logDebug(TAG, "请求nba球队底层页返回ok，，但是 data.ret = " + tag.ret);
                            errorText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        UploadLog.logDebug(TAG, "请求nba球队底层页返回ok，，但是 result = null");
                        errorText.setVisibility(View.VISIBLE);
                    }
                    // Cleared on every outcome of this callback so a failed load can be retried.
                    isPageLoading = false;
                }

                @Override
                public void onHttpRecvCancelled(HttpRequest message) {
                    UploadLog.logDebug(TAG, "请求nba球队底层页nHttpRecvCancelled");
                    loadingLayout.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    isPageLoading = false;
                }

                @Override
                public void onHttpRecvError(HttpRequest message, HttpCode retCode, String errStr) {
                    UploadLog.logDebug(TAG, "请求nba球队底层页onHttpRecvError: code = " + retCode.getNativeInt() + "    msg = " + errStr);
                    loadingLayout.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    isPageLoading = false;
                }
            });
        }
    }

    /**
     * Copies name and id into the base class fields first because fetchTagData, the comment page
     * and toggleFocus read them, then fills title, footer, header, icon, tabs, tab pages and the
     * comment page. updateFocusState at the end reads the field tagInfo, which both callers have
     * already set to the same object.
     */
    public void bindTagInfo(NbaTeamTagLinkInfo tagInfo) {
		if (null == tagInfo) {
			return;
		}
		final String tagname = tagInfo.getTagname();
        this.tagName = tagname;
        this.tagId = tagInfo.getTagid();
		final List<TabItem> tabItems = tagInfo.getTab();

		setTitle(tagname);

		// 更新小面底部更新信息
        updateBottomText(tagname, tabItems);

		// 更新头部信息
		updateHeaderHeight(tagInfo);
		updateHeader(tagInfo);

		// 加载头像
		loadTagIcon(tagInfo.getIcon());

		// 刷新关注状态
		refreshFocusState();

		// 生成Tab对应的实体类
        updateTabs(tabItems);

        // 生成Tab对应的界面
        addTabPages(tabItems);

		// 增加“评论”页面
        addCommentPageWithExtras(tagname, tagInfo.getTag_type(),
                                 getLeagueIdOrDefault(), getLeagueNameOrDefault());

        fetchTagData(tagname);

        updateFocusState();
	}

    /**
     * Lets the base class fill the header, then blanks the follower count it may have written.
     */
    @Override
    public void updateHeader(TagLinkInfo tagInfo) {
        super.updateHeader(tagInfo);

        // 清除 focus_num历史数据显示
        final TextView textFocusNum = (TextView)findViewById(R.id.focus_num);
        textFocusNum.setText("");
    }

    /**
     * Treats only focus == 1 as followed and makes the button visible from now on.
     */
    public void updateFocusState() {
        boolean isFocus = tagInfo.focus == 1;
        focusButton.setVisibility(View.VISIBLE);
        setFocusState(isFocus);
    }

	/**
     * 拼接url，在url后加上&nbaTeamLable=1
     */
    private void appendTeamLabelToTabs(NbaTeamTagLinkInfo tagInfo) {
		if (null != tagInfo) {
			final List<TabItem> tabItems = tagInfo.getTab();
			if (null != tabItems) {
				for (TabItem tabItem : tabItems) {
					if (null != tabItem && !TextUtils.isEmpty(tabItem.getUrl())) {
						if (tabItem.getUrl().contains("?")) {
							tabItem.setUrl(tabItem.getUrl() + "&nbaTeamLable=1");
						} else {
							tabItem.setUrl(tabItem.getUrl() + "?nbaTeamLable=1");
						}
					}
				}
			}
		}
	}

    /**
	 * 获取联赛ID，如果 leagueid 为空，则使用 tagInfo 中的 leagueid
	 *
     * @return leagueid
	 */
    public String getLeagueIdOrDefault() {
		if (!StringUtils.isEmpty(leagueid)) {
			return leagueid;
		} else if (null != tagInfo) {
			return StringUtils.nullToEmpty(tagInfo.leagueid);
		}
		return "";
	}
	
	/**
	 * 获取联赛名称，如果 mLeagueName 为空，则使用 tagInfo 中的 leaguename
	 *
     * @return leaguename
	 */
    public String getLeagueNameOrDefault() {
		if (!StringUtils.isEmpty(mLeagueName)) {
			return mLeagueName;
		} else if (null != tagInfo) {
			return StringUtils.nullToEmpty(tagInfo.leaguename);
		}
		return "";
	}

    /**
     * 设置错误提示文字颜色
	 */
    private void applyErrorTextStyle(TextView view) {
		if (view == null) {
			return;
		}
        // The text color below is set to the same fixed resource whatever this call returns.
        ThemeManager.getInstance().usesAlternateTheme();
        view.setTextColor(getResources().getColor(R.color.color_161a24));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // The reporter sees each event twice: before dispatch with a placeholder result, and after
        // with the real result.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean bReturn = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, bReturn, false);
		return bReturn;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change to the click reporter after the framework has handled it.
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
