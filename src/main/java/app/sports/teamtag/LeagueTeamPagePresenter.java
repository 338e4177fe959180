/*
 * Drives the league team page. handleIntent reads the channel, builds the adapter, wires item
 * clicks, starts loadTeams, subscribes to sticky focus events and reports exposure. setView must
 * be called before handleIntent, because both that method and the callbacks use view. Server
 * responses reach the adapter through handleTeamsResponse. Focus toggles go through toggleFocus,
 * which registers each in-flight request under a league-and-team key to drop repeated taps.
 * onDestroy cancels the team request, the event subscription and all pending focus requests.
 */
package app.sports.teamtag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.LeagueInfo;
import com.tencent.news.model.pojo.Response4GetAllTeams;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.TeamTagActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.vertical.sports.NbaTeamTagLinkInfo;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.NonNull;

import app.valtalio.BossReportBuilder;
import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.thread.TaskDispatcher;
import app.focus.tag.data.FocusTagCache;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.news.request.NewsRequestFactory;
import app.channel.sports.SportsTabInfo;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.sports.leagueteam.model.LeagueBottomItem;
import app.sports.leagueteam.model.TeamTagItem;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueTeamPagePresenter implements LeagueTeamContract.LeagueTeamPresenter {

    public LeagueTeamContract.LeagueTeamView view;

    public String channel;
    public LeagueTeamAdapter adapter;

    public HttpRequest request;
    public rx.Subscription subscription;
    /**
     * In-flight follow requests keyed "leagueId_teamId". While a key is present, toggleFocus
     * ignores further taps on that team. Each HTTP callback, or onDestroy, removes the key.
     */
    public Map<String, HttpRequest> pendingFocusRequests = new HashMap<>();

    public LeagueTeamListener itemListener = new LeagueTeamListener() {

        @Override
        public void bindItem(final TeamTagItem item) {
            // A logged-in user toggles at once, with no follow-up callback.
            if (UserInfoManager.getUserInfo().isMainAvailable()) {
                toggleFocus(item, null);
            } else {
                final Bundle bundle = new Bundle();
                bundle.putBoolean("com.tencent.news.login_is_show_tips", false);
                // Otherwise login is launched first. After a successful login the toggle runs, and
                // its callback reloads the whole team list.
                LoginDispatcher.LoginRequest request = new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {

                    @Override
                    public void onLoginSuccess(String loginType) {
                        toggleFocus(item, new rx.functions.Action0() {

                            @Override
                            public void call() {
                                loadTeams();
                            }
                        });
                    }
                }).setContext(getContext()).setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .setLoginFrom(74).putExtras(bundle);
                LoginDispatcher.launchLogin(request);
            }
        }

        @Override
        public boolean isListShowing() {
            // Always reports the list as showing.
            return true;
        }
    };

    private void loadTeams() {
        // Each call overwrites request, so onDestroy cancels only the most recent team request.
        request = createTeamRequest();
        TaskDispatcher.submitRequest(request, new HttpCallback() {

            @Override
            public void onHttpRecvOK(HttpRequest request, Object data) {
                // 非本请求或处理失败时显示错误
                if (!HttpTagDispatch.HttpTag.GET_ALL_TEAMS.equals(request.getTag())
                    || !handleTeamsResponse(data)) {
                    view.setShowingStatus(2);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
                // 列表为空时显示错误，否则保留已有内容
                view.setShowingStatus(adapter.isEmpty() ? 2 : 0);
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                // empty impl
            }
        });
    }

    private void reportPageExposure() {
        new BossReportBuilder("boss_league_team_page_exposure")
                .put2("channel", channel)
                .send();
    }

    private Context getContext() {
        // Requires view to be set and its list view to exist.
        return view.getListView().getContext();
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            TaskDispatcher.cancelRequest(request);
            request = null;
        }
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // The map is cleared before cancelling. The cancel callback in toggleFocus therefore finds
        // its key gone and skips its callback, which would otherwise reload a destroyed page.
        // Iterating over the copy keeps key removals during cancellation away from the map being
        // iterated.
        Map<String, HttpRequest> copy = new HashMap<>(pendingFocusRequests);
        pendingFocusRequests.clear();
        for (Map.Entry<String, HttpRequest> entry : copy.entrySet()) {
            HttpRequest pendingReq = entry.getValue();
            if (pendingReq != null) {
                TaskDispatcher.cancelRequest(pendingReq);
            }
        }
    }

    public HttpRequest createTeamRequest() {
        // Uses channel, so handleIntent must have set it first.
        return NewsRequestFactory.getInstance().buildAllTeams(channel);
    }

    @Override
    public LeagueTeamContract.LeagueTeamPresenter setView(@NonNull LeagueTeamContract.LeagueTeamView view) {
        this.view = view;
        return this;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Without a channel the method returns false before creating an adapter or loading
        // anything. Only internal builds show the error toast.
        channel = ListItemHelper.getDetailChannel(intent);
        if (StringUtils.isEmpty(channel)) {
            if (ListItemHelper.isInternalBuild()) {
                TipsToast2.getInstance().showGatedTips("[参数错误]缺少channel，球队页启动失败");
            }
            return false;
        }

        // Status 3 is set before the first load. The retry action reruns loadTeams.
        view.setShowingStatus(3);
        view.setRetryAction(new rx.functions.Action0() {

            @Override
            public void call() {
                loadTeams();
            }
        });

        // A new adapter is created and attached on every successful call.
        adapter = new LeagueTeamAdapter(channel, new LeagueTeamViewFactory());
        view.setAdapter(adapter);
        adapter.setOperatorHandler(itemListener)
                .onItemClick(new rx.functions.Action2<BaseViewHolder, CellDataHolder>() {

                    @Override
                    public void call(BaseViewHolder holder, CellDataHolder data) {
                        if (data == null) {
                            return;
                        }
                        final int viewType = data.getViewType();
                        // The view type and the data class must both match. A bottom-bar click
                        // expands that league by key and reports it.
                        if (viewType == R.layout.league_team_bottom_bar && data instanceof LeagueBottomItem) {
                            String leagueKey = ((LeagueBottomItem) data).getLeagueKey();
                            adapter.expandLeague(leagueKey);
                            reportLeagueExpand(leagueKey);
                        } else if (viewType == R.layout.league_team_view && data instanceof TeamTagItem) {
                            NbaTeamTagLinkInfo tagInfo = ((TeamTagItem) data).getTagInfo();
                            Intent intent = new Intent(getContext(), TeamTagActivity.class);
                            intent.putExtra("expand", true);
                            intent.putExtra("leagueName", tagInfo.leaguename);
                            intent.putExtra("leagueid", tagInfo.leagueid);
                            intent.putExtra("teamid", tagInfo.teamid);
                            ListItemHelper.startActivitySafely(getContext(), intent);
                            reportTeamClick(tagInfo);
                        }
                    }
                });

        loadTeams();

        // The guard keeps repeated handleIntent calls from subscribing twice. The handler reads
        // the adapter field at event time, so events reach the latest adapter.
        if (subscription == null) {
            subscription = StickyEventBus.getInstance().observe(NbaTeamTagLinkInfo.class)
                    .subscribe(new rx.functions.Action1<NbaTeamTagLinkInfo>() {

                        @Override
                        public void call(NbaTeamTagLinkInfo tagInfo) {
                            adapter.updateFocus(tagInfo);
                        }
                    }, new rx.functions.Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            // silent
                        }
                    });
        }

        reportPageExposure();
        return true;
    }

    /**
     * @return true 表示成功显示数据
     */
    public boolean handleTeamsResponse(Object data) {
        // Anything other than a Response4GetAllTeams whose ret is "0" returns false, so the caller
        // shows status 2.
        if (data instanceof Response4GetAllTeams) {
            Response4GetAllTeams rsp = (Response4GetAllTeams) data;
            if ("0".equals(rsp.ret)) {
                List<NbaTeamTagLinkInfo> focus = rsp.focusTeamList;
                List<LeagueInfo> leagues = rsp.leagueList;
                // If ret is "0" but both lists are empty, status 1 is shown and true is returned.
                // The adapter is not rebuilt, so earlier cells stay in it.
                if (CollectionUtils2.isEmpty(focus) && CollectionUtils2.isEmpty(leagues)) {
                    view.setShowingStatus(1);
                } else {
                    view.setShowingStatus(0);
                    // The focus teams are set first and the leagues replaced, then every cell is
                    // rebuilt from scratch.
                    adapter.setFocusTeams(focus).setLeagues(leagues).buildItems();
                }
                return true;
            }
        }
        return false;
    }

    private void toggleFocus(final TeamTagItem item, final rx.functions.Action0 callback) {
        // Without a network the method returns before anything else, so the callback, such as the
        // post-login reload, does not run.
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(ViewUtils.getString2(com.tencent.R.string.string_net_tips_text));
            return;
        }
        if (item == null || item.getTagInfo() == null) {
            return;
        }
        final NbaTeamTagLinkInfo tagInfo = item.getTagInfo();
        final String leagueId = tagInfo.leagueid;
        final String teamId = tagInfo.teamid;
        final String tagName = tagInfo.getTagname();
        if (StringUtils.isEmpty(leagueId) || StringUtils.isEmpty(teamId)) {
            return;
        }
        // For example, league id "1" and team id "5" give the key "1_5".
        final String key = leagueId + "_" + teamId;
        // A tap on a team whose request is still in flight is dropped, and its callback is not
        // run.
        if (pendingFocusRequests.containsKey(key)) {
            return;
        }
        // A current focus of 1 requests 0, to unfollow. Any other value, 0 included, requests 1.
        final int newFocus = (item.getTagInfo().focus == 1 ? 0 : 1);
        HttpRequest focusRequest =
                NewsRequestFactory.getInstance().buildFollowTeam(leagueId, teamId, String.valueOf(newFocus));
        // The key is registered before submitting, so a second tap is blocked from this point on.
        pendingFocusRequests.put(key, focusRequest);
        TaskDispatcher.submitRequest(
                focusRequest,
                new HttpCallback() {

                    @Override
                    public void onHttpRecvOK(HttpRequest request, Object data) {
                        // The key is removed first, so the team can be toggled again whatever
                        // happens below.
                        pendingFocusRequests.remove(key);
                        SportsTabInfo resp = (SportsTabInfo) data;
                        if (resp != null) {
                            // A position of 0 is the only success case. Only then are the local
                            // flag, the redraw, the toast, the focus tag cache update and the
                            // report applied.
                            if (resp.position == 0) {
                                tagInfo.focus = newFocus;
                                adapter.notifyDataSetChanged();
                                if (newFocus == 1) {
                                    // 添加关注
                                    TipsToast2.getInstance().showToast(
                                            Application.getInstance().getResources()
                                                    .getString(R.string.nba_team_focus_tips_clickable),
                                            2000);
                                    // The focus tag cache is keyed by tag name: follow adds a
                                    // TagItem, unfollow removes one.
                                    FocusTagCache.getInstance().addTag(new TagItem(tagName));
                                } else {
                                    FocusTagCache.getInstance().removeTag(new TagItem(tagName));
                                }
                                reportFocusChange(leagueId, teamId, newFocus);
                            } else {
                                TipsToast2.getInstance().showGatedTips("关注失败");
                            }
                        } else {
                            TipsToast2.getInstance().showGatedTips("关注失败");
                        }
                        // The callback runs after every received response, whether success or
                        // failure.
                        if (callback != null) {
                            callback.call();
                        }
                    }

                    @Override
                    public void onHttpRecvCancelled(HttpRequest request) {
                        // onDestroy clears the map before cancelling, so the key is gone then.
                        boolean stillPending = pendingFocusRequests.remove(key) != null;
                        if (DeviceConfig.isDebugMode()) {
                            TipsToast2.getInstance().showGatedTips("关注取消");
                        }
                        // The callback runs only if the key was still registered, so a
                        // cancellation caused by onDestroy never triggers it.
                        if (stillPending && callback != null) {
                            callback.call();
                        }
                    }

                    @Override
                    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
                        // On error the key is cleared, a failure toast is shown and the callback
                        // still runs.
                        pendingFocusRequests.remove(key);
                        TipsToast2.getInstance().showGatedTips("关注失败");
                        if (callback != null) {
                            callback.call();
                        }
                    }
                });

    }

    @Override
    public void onThemeChanged() {
        view.applyTheme();
    }

    private void reportFocusChange(String leagueId, String teamId, int focus) {
        // The focus field carries the newly requested value, 0 or 1.
        new BossReportBuilder("boss_league_team_focus")
                .put2("channel", channel)
                .put2("leagueId", leagueId)
                .put2("teamId", teamId)
                .put2("focus", focus)
                .send();
    }

    private void reportTeamClick(NbaTeamTagLinkInfo tagInfo) {
        new BossReportBuilder("boss_league_team_click")
                .put2("channel", channel)
                .put2("leagueId", tagInfo.leagueid)
                .put2("teamId", tagInfo.teamid)
                .send();
    }

    private void reportLeagueExpand(String leagueKey) {
        // The league key is reported under the leagueId field.
        new BossReportBuilder("boss_league_team_expand")
                .put2("channel", channel)
                .put2("leagueId", leagueKey)
                .send();
    }
}
