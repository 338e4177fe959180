/*
 * Binds one system-notification entry to a reused list row, and picks the layout from the entry's
 * business type. bindData chooses between a coin-reward user header and a plain subtitle. It then
 * fills in the time, title and optional thumbnail, sets up the row and header clicks, hides the
 * content block when it has nothing to show, and ends by recolouring the row through updateTheme.
 * Click handlers, jumpToGuestPage and openUrl all navigate with the context stored by the most
 * recent bindData call. The child views found in the constructor are reused for every entry this
 * holder shows.
 */
package my.msg.sysnotify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.view.EmojiTextView;
import com.tencent.news.ui.my.msg.notifymsg.data.MyMsgSysNotifyDataItem;
import com.tencent.news.webview.CustomWebBrowserForItemActivity;

import app.comment.image.CommentAdapterHelper;
import app.list.item.MediaDataHelper;
import app.elravel.ElraVelUtil;
import app.report2.BossReport;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import image.cache.DefaultBitmaps;
import report.api.click.ClickReporter;

/**
 * 我的消息 Item ViewHolder
 */
public class MyMsgSysNotifyHolder extends RecyclerViewHolderEx {

    public View rootView;
    public LinearLayout userLayout;
    public EmojiTextView nameView;
    public TextView goldView;
    public TextView goldDetailView;
    public View mainView;
    public TextView pubTimeView;
    public EmojiTextView articleTitleView;
    public AsyncImageView articleImageView;
    public View contentView;
    public TextView titleView;
    public View dividerView;
    public Context context;

    public ThemeManager themeHelper = ThemeManager.getInstance();

    /**
     * Read only when an article row is clicked: true passes "1" as the from-where value to the
     * article jump, false passes an empty string.
     */
    public boolean isUserCenter = false;

    /**
     * Looks up every child view once so that each bind reuses them; any id missing from the
     * inflated layout leaves its field null.
     */
    public MyMsgSysNotifyHolder(View view, boolean isUserCenter) {
        super(view);
        this.isUserCenter = isUserCenter;
        rootView = view.findViewById(R.id.my_msg_sys_notify_root);
        mainView = view.findViewById(R.id.my_msg_sys_notify_main);
        pubTimeView = (TextView) view.findViewById(R.id.pub_time);
        titleView = (TextView) view.findViewById(R.id.my_msg_sys_notify_title);
        contentView = view.findViewById(R.id.content);
        dividerView = view.findViewById(R.id.divider);
        articleTitleView = (EmojiTextView) view.findViewById(R.id.article_title);
        articleImageView = (AsyncImageView) view.findViewById(R.id.article_image);

        // 用户信息
        userLayout = (LinearLayout) view.findViewById(R.id.ll_user);
        goldDetailView = (TextView) view.findViewById(R.id.tv_gold_detail);
        nameView = (EmojiTextView) view.findViewById(R.id.tv_name);
        goldView = (TextView) view.findViewById(R.id.tv_gold);
    }

    /**
     * Each bind resets visibility, text and listeners on the shared views, because the holder is
     * recycled. A null item stores the context and returns without touching any view.
     */
    public void bindData(final MyMsgSysNotifyDataItem dataItem, int pos, final Context context) {
        this.context = context;
        if (null == dataItem)
            return;

        final boolean isNight = ThemeManager.getInstance().isNightMode();
        // An empty or null busstype counts as "article", so the row gets the article image rule
        // and the article-detail click.
        String busType = TextUtils.isEmpty(dataItem.busstype) ?
                "article" : dataItem.busstype;
        // Both coin types show the user header instead of the subtitle; any other type takes the
        // else branch below.
        if ("userCoinsUser".equals(busType) ||
                "userCoinsArticle".equals(busType)
                ) {
            userLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            // 复用的 Holder 不保留上一条数据的点击
            nameView.setOnClickListener(null);
            goldView.setOnClickListener(null);
            // 用户跳转信息
            if (dataItem.coins_user_info != null) {
                final MyMsgSysNotifyDataItem.CoinUserInfo coinUsetInfo = dataItem.coins_user_info;
                // Only a null nick falls back to the anonymous label; an empty string is shown as
                // it is.
                nameView.setText(coinUsetInfo.coins_user_nick == null ?
                        "匿名网友" : coinUsetInfo.coins_user_nick);
                // The name becomes clickable only when a coral uid or a media id is present; with
                // neither, it keeps the null listener set above.
                if (!StringUtils.isEmpty(dataItem.coins_user_info.coins_user_coral_uid)
                        || !StringUtils.isEmpty(dataItem.coins_user_info.coins_user_media_id)) {
                    nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToGuestPage(dataItem.coins_user_info);
                            ClickReporter.getInstance().report(v);
                        }
                    });
                }
            }
            // The header text is the fixed prefix, then gold_num formatted by
            // StringUtils.formatNumber, then the fixed suffix.
            String goldDetailText = "为你打赏" + StringUtils.formatNumber(dataItem.gold_num) + "金币~";
            goldDetailView.setText(goldDetailText);

            // Without a URL, the gold view keeps the null listener. openUrl gets an empty
            // fromActivity here, so it never adds the gongyi page extra.
            if (!StringUtils.isEmpty(dataItem.gold_h5_url)) {
                goldView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(dataItem.gold_h5_url, false, "");
                        ClickReporter.getInstance().report(v);
                    }
                });
            }
        } else {
            userLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(dataItem.getSubTitle());
        }

        String timeStr = StringUtils.formatDate(dataItem.pub_time);
        if (TextUtils.isEmpty(timeStr)) {
            pubTimeView.setVisibility(View.GONE);
        } else {
            pubTimeView.setVisibility(View.VISIBLE);
            pubTimeView.setText(timeStr);
        }

        articleTitleView.setText(dataItem.getDisplayTitle());

        final Bitmap defHeadIcon = isNight ?
                DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image)
                : DefaultBitmaps.getCachedDrawable(R.drawable.list_photo_default_image);

        // "article" is matched case-insensitively and "userCoinsArticle" exactly. "userCoinsUser"
        // is not listed, so it falls to the else branch and its row opens comment detail.
        if ("article".equalsIgnoreCase(busType) ||
                "userCoinsArticle".equals(busType)
                ) {
            // Only URLs starting with "http", which covers "https", are loaded; any other
            // non-empty value hides the image.
            boolean flag = !StringUtils.isEmpty(dataItem.article_imgurl) &&
                    dataItem.article_imgurl.startsWith("http");

            if (flag) {
                articleImageView.setUrl(dataItem.article_imgurl, ImageType.SMALL_IMAGE, defHeadIcon, false);
                articleImageView.setVisibility(View.VISIBLE);
            } else {
                articleImageView.setVisibility(View.GONE);
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation needs the debounce window to have passed and a non-empty
                    // article_id, but the click is reported in every case.
                    if (!DeviceConfig.isWithinDebounce() && !TextUtils.isEmpty(dataItem.article_id)) {
                        String fromWhere = isUserCenter ? "1" : "";
                        ElraVelUtil.jumpToArticleDetail(MyMsgSysNotifyHolder.this.context, dataItem.article_id, null, false, null, fromWhere, "", "my_msg");
                        BossReport.reportMsgNotifyItemClick(dataItem);
                    }
                    ClickReporter.getInstance().report(v);
                }
            };
            rootView.setOnClickListener(listener);
        } else {
            // Non-article rows take the thumbnail from the item's own picture list, not from
            // article_imgurl.
            boolean flag = dataItem.isHasPic();
            if (flag) {
                articleImageView.setUrl(dataItem.getFirstPicUrl(), ImageType.SMALL_IMAGE, defHeadIcon, false);
                articleImageView.setVisibility(View.VISIBLE);
            } else {
                articleImageView.setVisibility(View.GONE);
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DeviceConfig.isWithinDebounce()) {
                        CommentAdapterHelper.openCommentDetail(MyMsgSysNotifyHolder.this.context, dataItem);
                        BossReport.reportMsgNotifyItemClick(dataItem);
                    }
                    ClickReporter.getInstance().report(v);
                }
            };

            // "editprofile" rows get no row click at all; every other non-article type opens
            // comment detail.
            if ("editprofile".equalsIgnoreCase(busType)) {
                rootView.setOnClickListener(null);
            } else {
                rootView.setOnClickListener(onClickListener);
            }
        }

        // Example: an empty title with the image hidden collapses both the divider and the
        // content. A "userCoinsUser" row also collapses them even when it has a title or image.
        if (TextUtils.isEmpty(articleTitleView.getText()) && articleImageView.getVisibility() == View.GONE) {
            dividerView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            if ("userCoinsUser".equals(busType)) {
                contentView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
            }
        }

        // The first argument is isNight.
        updateTheme(isNight, dataItem.unread);
    }

    /**
     * The main background depends on unread and night together. An unread row uses a resource
     * colour at night and a fixed ARGB literal by day; a read row uses one of two resource
     * colours. The other views are styled through ThemeManager.
     */
    private void updateTheme(boolean night, boolean unread) {
        Context context = mainView.getContext();
        int color = unread ? (night ? mainView.getResources().getColor(R.color.msg_unread_bg) :
                0xfff0f9ff) : night ? mainView.getResources().getColor(com.tencent.R.color.color_1b1c20) :
                mainView.getResources().getColor(com.tencent.R.color.color_f5f6f7);

        mainView.setBackgroundColor(color);
        themeHelper.setViewBackgroundColorForMode(rootView, com.tencent.R.color.white, com.tencent.R.color.white);
        themeHelper.setViewBackgroundColor(context, dividerView, com.tencent.R.color.color_dddddd);
        themeHelper.setTextColor(context, pubTimeView, com.tencent.R.color.text_color_ffffff);
        themeHelper.setViewBackgroundForMode((View) pubTimeView, R.drawable.round_bg_d1d1d1, R.drawable.round_bg_1b1c20);
        themeHelper.setTextColor(context, titleView, com.tencent.R.color.color_484849);
        themeHelper.setTextColor(context, articleTitleView, com.tencent.R.color.black);
    }

    /**
     * Copies five fields from the coin user into a new GuestInfo and opens the guest page, using
     * the context stored by the last bindData.
     */
    private void jumpToGuestPage(final MyMsgSysNotifyDataItem.CoinUserInfo coinUserInfo) {
        GuestInfo guestInfo = new GuestInfo();
        guestInfo.coral_uid = coinUserInfo.coins_user_coral_uid;
        guestInfo.mediaid = coinUserInfo.coins_user_media_id;
        guestInfo.uin = coinUserInfo.coins_user_uin;
        guestInfo.head_url = coinUserInfo.coins_user_head;
        guestInfo.nick = coinUserInfo.coins_user_nick;
        MediaDataHelper.openGuestPage(context, guestInfo, "system_notification", "om_enjoyshow", null);
    }

    /**
     * Empty URLs are ignored. Either app scheme prefix goes to the internal jump with the
     * application context. Anything else opens the in-app web browser with an Item whose only set
     * field is the URL.
     */
    private void openUrl(String url, boolean shareSupport, String fromActivity) {
        if (TextUtils.isEmpty(url))
            return;

        if (url.startsWith("qqnewslite:")) {
            ElraVelUtil.startInternalJump(Application.getInstance(), url);
            return;
        }

        if (url.startsWith("qqnews:")) {
            ElraVelUtil.startInternalJump(Application.getInstance(), url);
            return;
        }

        Intent intent = new Intent(context,
                CustomWebBrowserForItemActivity.class);
        Bundle bundle = new Bundle();
        Item item = new Item();
        item.setUrl(url);
        bundle.putParcelable("com.tencent.news.detail", item);
        bundle.putBoolean("if_from_user_center", false);
        bundle.putBoolean("is_share_support", shareSupport);
        intent.putExtras(bundle);

        // Only the exact value "gongyiElement" adds the page-type extra.
        if ("gongyiElement".equals(fromActivity)) {
            intent.putExtra("ActivityPageTypeKey", "gongyi");
        }
        // Started from the context stored by bindData.
        context.startActivity(intent);
    }
}
