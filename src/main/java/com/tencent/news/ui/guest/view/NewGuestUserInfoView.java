/*
 * Builds the header of a user's profile page and binds a GuestInfo into it. initView inflates the
 * layout and caches its child views in the public fields. setUserData then fills them in: images,
 * fan and follow counts, nickname, description, ranking, tags, medals and the contribution
 * section. Clicks on the ranking, on tags and on the contribution row all go through openUrl,
 * which either hands app-scheme links to an internal jump or opens them in the in-app browser with
 * a night-mode flag. The guestInfo field is stored by setUserData and read by isSelfUser, so the
 * contribution label depends on data having been bound first.
 */
package com.tencent.news.ui.guest.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.UserTag;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.common.focus.UserRankingView;
import com.tencent.news.ui.my.view.GuestMedalView;
import com.tencent.news.ui.topic.view.TLTopicUserGroupView;
import com.tencent.news.ui.view.CustomFocusBtnForGuest;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.list.item.GuestUtils;
import app.elravel.ElraVelUtil;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.util.ShapeUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

public class NewGuestUserInfoView extends FrameLayout {
    public Context mContext;
    public TextView userName;
    public UserRankingView rankView;
    public TextView userDesc;
    public LinearLayout tagsLayout;
    /**
     * Holds the last non-null GuestInfo passed to setUserData and stays null until then.
     * isSelfUser reads it to pick the contribution label.
     */
    public GuestInfo guestInfo;
    public AsyncImageView bgImage;
    public RoundedAsyncImageView userIcon;
    public AsyncImageView vipFlag;
    public TextView fansFlag;
    public TextView fansNum;
    public TextView focusFlag;
    public TextView focusNum;
    public CustomFocusBtnForGuest focusBtn;
    public GuestMedalView medalView;
    public ThemeManager themeManager;

    public TLTopicUserGroupView attitudeUsers;
    public TextView contributionNum;
    public RelativeLayout contributionLayout;
    public TextView contributionText;
    public View lineTwo;

    public NewGuestUserInfoView(@NonNull Context context) {
        this(context, null);
    }

    public NewGuestUserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so XML inflation and code construction both inflate the
     * layout and resolve the child views.
     */
    public NewGuestUserInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        themeManager = ThemeManager.getInstance();
        // With attachToRoot set to true, inflate returns this view itself, so view.findViewById
        // and the plain findViewById calls below search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_guest_header_for_user, this, true);

        bgImage = view.findViewById(R.id.iv_bg);
        userIcon = view.findViewById(R.id.user_icon);
        vipFlag = view.findViewById(R.id.icon_user_flag);
        tagsLayout =findViewById(R.id.ll_home_info);
        fansNum = (TextView) view.findViewById(R.id.tv_fans);
        fansFlag = (TextView) view.findViewById(R.id.tv_fans_flag);
        focusNum = (TextView) view.findViewById(R.id.tv_focus);
        focusFlag = (TextView) view.findViewById(R.id.tv_focus_flag);
        focusBtn = view.findViewById(R.id.focus_btn);
        userName = view.findViewById(R.id.tv_user_name);
        userDesc = view.findViewById(R.id.tv_user_desc);
        rankView = view.findViewById(R.id.rank_view);
        attitudeUsers = (TLTopicUserGroupView) view.findViewById(R.id.attitude_users);
        contributionNum = (TextView) view.findViewById(R.id.tv_contribution_num);
        contributionText = (TextView) view.findViewById(R.id.tv_contribution);
        lineTwo = (View) view.findViewById(R.id.v_line_two);

        // The same colour is passed for both modes, so the contribution label keeps one colour in
        // day and night themes.
        themeManager.setTextColorForMode(contributionText, R.color.text_color_222222, R.color.text_color_222222);

        contributionLayout = (RelativeLayout) view.findViewById(R.id.rl_contribution);
        medalView = findViewById(R.id.medal_layout);

        // refresh is public and empty here, so an override runs once all views are resolved and
        // again after every setUserData.
        refresh();
    }

    public void refresh() {
        // Intentionally empty.
    }

    public void setUserData(GuestInfo guestInfo) {
        // A null argument leaves the current display and the stored guestInfo untouched.
        if (guestInfo == null) return;
        this.guestInfo = guestInfo;
        bgImage.setUrl(guestInfo.back_ground, ImageType.SMALL_IMAGE, R.drawable.default_big_logo);
        userIcon.setUrl(guestInfo.head_url, ImageType.SMALL_IMAGE, R.drawable.setting_head_icon);
        if (!StringUtils.isEmpty(guestInfo.vip_icon)) {
            vipFlag.setVisibility(VISIBLE);
            vipFlag.setUrl(guestInfo.vip_icon, ImageType.SMALL_IMAGE, 0);
        } else {
            vipFlag.setVisibility(GONE);
        }
        fansNum.setText(StringUtils.formatCount(guestInfo.fansnum));
        focusNum.setText(StringUtils.formatCount(guestInfo.follownum));

        bindNick(guestInfo);

        String desc = getDescription(guestInfo);
        if (!StringUtils.isEmpty(desc)) {
            userDesc.setVisibility(VISIBLE);
            userDesc.setText(desc);
        } else {
            userDesc.setVisibility(GONE);
        }

        if (rankView != null) {
            rankView.setRankInfo(guestInfo, new RankUrlListener());
        }

        if (tagsLayout != null) {
            // Old tag views are cleared first so a repeated bind replaces the tags instead of
            // appending. Binding three tags twice leaves three views, not six.
            tagsLayout.removeAllViews();
            if (guestInfo.tags != null && guestInfo.tags.size() > 0) {
                tagsLayout.setVisibility(VISIBLE);
                for (int i = 0; i < guestInfo.tags.size(); i++) {
                    addTag(guestInfo.tags.get(i));
                }
            } else {
                tagsLayout.setVisibility(GONE);
            }
        }

        if (medalView != null) {
            medalView.setData(guestInfo);
        }

        // bindContribution runs after guestInfo has been stored, which its label lookup through
        // isSelfUser relies on.
        bindContribution(guestInfo);
        refresh();
    }

    private void bindNick(GuestInfo guestInfo) {
        // Zero width with weight 1 makes the name fill the space its siblings leave; these params
        // only take effect when the parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.BOTTOM;
        userName.setLayoutParams(params);
        userName.setText(guestInfo.nick == null ? "" : guestInfo.nick);
    }

    private void bindContribution(GuestInfo guestInfo) {
        // The section is hidden only when both the head list and the count are empty. With no
        // heads and contribute_num 5 it shows the count alone; with two heads and a count of 0 it
        // shows only the heads.
        if ((guestInfo.contribute_list == null || guestInfo.contribute_list.size() == 0)
                && guestInfo.contribute_num <= 0) {
            contributionLayout.setVisibility(GONE);
            lineTwo.setVisibility(View.GONE);
            return;
        }
        lineTwo.setVisibility(View.VISIBLE);
        contributionLayout.setVisibility(VISIBLE);
        if (guestInfo.contribute_list != null && guestInfo.contribute_list.size() > 0) {
            attitudeUsers.setVisibility(VISIBLE);
            attitudeUsers.updateHeads(guestInfo.contribute_list);
        } else {
            attitudeUsers.setVisibility(GONE);
        }
        if (guestInfo.contribute_num > 0) {
            String contributionString = getContributionText();
            contributionNum.setVisibility(VISIBLE);
            // The formatted count and the localized label are joined with no separator between
            // them.
            contributionNum.setText(StringUtils.formatCount(guestInfo.contribute_num) + contributionString);
        } else {
            contributionNum.setVisibility(GONE);
        }
        // The listener is replaced on every bind and captures that bind's guestInfo, so a click
        // opens the most recently bound contribute_url. An empty URL only shows a debug toast in
        // openUrl.
        contributionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(guestInfo.contribute_url);
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public CustomFocusBtnForGuest getFocusBtn() {
        return focusBtn;
    }

    private String getContributionText() {
        // Chooses the self-view label only when the bound guest is the current user and the main
        // login is available; otherwise it uses the visitor label.
        if (isSelfUser()) {
            return getResources().getString(R.string.user_center_contribution);
        } else {
            return getResources().getString(R.string.guest_contribution);
        }
    }

    /**
     * The count and its caption share one listener so that tapping either one triggers it.
     */
    public void setFansListener(OnClickListener onClickListener) {
        fansNum.setOnClickListener(onClickListener);
        fansFlag.setOnClickListener(onClickListener);
    }

    /**
     * The count and its caption share one listener, as with the fans pair.
     */
    public void setFocusListener(OnClickListener onClickListener) {
        focusNum.setOnClickListener(onClickListener);
        focusFlag.setOnClickListener(onClickListener);
    }

    /**
     * This is an inner class so it can call openUrl on the enclosing view. Empty ranking URLs are
     * ignored silently, with no debug toast.
     */
    public class RankUrlListener implements UserRankingView.UrlClickListener {

        @Override
        public void onUrlClick(String rankUrl) {
            if (!StringUtils.isEmpty(rankUrl)) {
                openUrl(rankUrl);
            }
        }
    }

    private String getDescription(GuestInfo guestInfo) {
        String description = null;
        // CP accounts show desc, while all other accounts show userDesc.
        if (guestInfo.isCp()) {
            description = guestInfo.desc;
        } else {
            description = guestInfo.userDesc;
        }
        if (StringUtils.isEmpty(description)) {
            description = "";
        } else {
            // Each pass turns every run of three newlines into one, and the loop repeats until no
            // triple remains. Five newlines become one plus two, which is three, and then one. Two
            // newlines are left as they are. Each pass shortens the string, so the loop ends.
            while (description.contains("\n\n\n")) {
                description = description.replaceAll("\\n\\n\\n", "\n");
            }
        }
        return description;
    }

    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Both app schemes go to the internal jump with the application context and return
            // early, so no night flag is added.
            if (url.startsWith("qqnewslite:")) {
                ElraVelUtil.startInternalJump(Application.getInstance(), url);
                return;
            } else if (url.startsWith("qqnews:")) {
                ElraVelUtil.startInternalJump(Application.getInstance(), url);
                return;
            }
            // The flag joins with & when a query string already exists and with ? otherwise. A URL
            // ending in ?b=1 gets &isnight=1 under the alternate theme, and one with no query gets
            // ?isnight=0 in the default theme.
            if (url.contains("?")) {
                url = url + "&isnight=" + (ThemeManager.getInstance().usesAlternateTheme() ? "1" : "0");
            } else {
                url = url + "?isnight=" + (ThemeManager.getInstance().usesAlternateTheme() ? "1" : "0");
            }
            // The URL travels to the browser activity wrapped in a new Item under the key below.
            Intent intent = new Intent(mContext, CustomWebBrowserForItemActivity.class);
            Bundle mBundle = new Bundle();
            Item item = new Item();
            item.setUrl(url);
            mBundle.putParcelable("com.tencent.news.detail", item);
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
        } else {
            // An empty URL does nothing in release builds; debug builds show a toast.
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showTips("(@debug)h5 url is null");
            }
        }
    }

    /**
     * 添加标签
     */
    private void addTag(final UserTag tag) {
        // The tag is inflated without a parent; its layout params are supplied when it is added to
        // tagsLayout below.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.user_tag_view, null, false);
        TextView textView = (TextView) mView.findViewById(R.id.tv_sex);
        AsyncImageView asyncImageView = (AsyncImageView) mView.findViewById(R.id.aiv_label);
        if (!StringUtils.isEmpty(tag.content_color)) {
            textView.setTextColor(Color.parseColor(tag.content_color));
        }

        // A tag may be text-only, icon-only or both, because the text and the icon each hide on
        // their own when empty.
        if (!StringUtils.isEmpty(tag.content)) {
            textView.setVisibility(VISIBLE);
            textView.setText(tag.content);
        } else {
            textView.setVisibility(GONE);
        }

        if (!StringUtils.isEmpty(tag.back_ground)) {
            ShapeUtils.applyColor(mView, Color.parseColor(tag.back_ground));
        } else {//如果没有设置值则使用默认的
            // Tags without a background value get the default light grey fill.
            ShapeUtils.applyColor(mView, getContext().getResources().getColor(R.color.color_f6f6f6));
        }

        if (!StringUtils.isEmpty(tag.icon)) {
            asyncImageView.setVisibility(VISIBLE);
            asyncImageView.setUrl(tag.icon, ImageType.SMALL_IMAGE, null);
        } else {
            asyncImageView.setVisibility(GONE);
        }

        // Tags with no URL get no click listener and are not clickable.
        if (!StringUtils.isEmpty(tag.url)) {
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(tag.url);
                    ClickReporter.getInstance().report(v);
                }
            });
        }

        if (tagsLayout != null) {
            final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left margin of dimension D5 spaces each tag from the one before it.
            param.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.D5), 0, 0, 0);
            tagsLayout.addView(mView, param);
        }
    }

    private boolean isSelfUser() {
        return GuestUtils.isCurrentUser(guestInfo) && UserInfoManager.getUserInfo().isMainAvailable();
    }
}
