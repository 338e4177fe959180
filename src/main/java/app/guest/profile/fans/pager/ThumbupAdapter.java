/*
 * Builds the rows of a thumb-up message list. getView takes an item under the shared lock, reuses
 * or inflates a row with its ViewHolder, and then picks an article layout or a comment layout from
 * the item's busstype. It then binds the time, the reply text and the avatar strip, calls the
 * bindItem hook and applies theme colors. The items list is shared across threads; every access to
 * the field goes through lock. The showNick flag changes which texts show, which view gets the
 * background and what extras the click handlers pass on. Subclasses can override getLayoutId,
 * bindViews and bindItem to change the row.
 */
package app.guest.profile.fans.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.system.Application;
import com.tencent.news.ui.my.msg.MyMsgThumbupListActivity;
import com.tencent.news.ui.my.msg.cache.GetUpListCacheObject;
import com.tencent.news.ui.my.msg.model.MyMsgThumbupItem;
import com.tencent.news.ui.my.msg.model.MyMsgUserListItem;
import com.tencent.news.ui.view.GalleryPhotoPositon;

import app.comment.image.CommentAdapterHelper;
import app.gallery.GalleryPhotoUtil;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import image.cache.DefaultBitmaps;
import app.image.util.ImageUtils2;
import app.list.item.MediaDataHelper;
import app.list.item.VipIconBinder;
import app.elravel.ElraVelUtil;
import app.prefs.RedPacketPrefs;
import app.report2.BossReport;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.guest.profile.fans.cache.UpListCache;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞 adapter
 */
public class ThumbupAdapter extends BaseAdapter {

    public static final String TAG = "ThumbupAdapter";
    /**
     * Compared only with item.upnum in bindUserList, to decide whether the fifth avatar slot
     * becomes the "more" view; the cap of five slots in that loop is a separate literal, so
     * changing this constant alone does not change how many avatars are drawn.
     */
    public static final int UPNUM_LIMIT = 5;
    public static final String EDIT_PROFILE_TYPE = "editprofile";
    public static final String DEFAULT_TYPE = "default";

    public static final String QA_TYPE = "qa";
    public static final String ARTICLE_TYPE = "article";
    public static final String USER_COINS_ARTICLE_TYPE = "userCoinsArticle";
    public static final String USER_COINS_USER_TYPE = "userCoinsUser";
    public static final String BSIDE_ARTICLE_TYPE = "bsideArticle";
    /**
     * Resolved once, when the class loads, from the application's resources; used as width and
     * height for every avatar, the VIP wrapper and the "more" icon.
     */
    public static final int AVATAR_SIZE = Application.getInstance().getResources().getDimensionPixelOffset(
            R.dimen.D30);
    public static final int AVATAR_MARGIN = Application.getInstance().getResources().getDimensionPixelOffset(
            R.dimen.D5);
    /**
     * Passed as the last argument of setUrl for both the article image and the first comment
     * picture.
     */
    public boolean loadImage = true;
    public Context context;
    public List<MyMsgThumbupItem> items;
    /**
     * Guards reads and writes of the items field in getCount, getItemAt, setItems, addItems,
     * getItems and saveToCache; the bind helpers work on an item already taken out, outside the
     * lock.
     */
    public final Object lock = new Object();
    /**
     * When true, rows show the nickname prefix and article title next to images, the background
     * moves to the whole detail or article area, expId becomes "1", and the flag is forwarded to
     * the thumb-up list screen.
     */
    public boolean showNick = false;
    /**
     * Placeholder shown by the article image and first comment picture while their URLs load.
     */
    public Bitmap defaultBitmap;

    public ThumbupAdapter(Context context, List<MyMsgThumbupItem> items) {
        this.context = context;
        this.items = items;
        // Both branches request the same drawable, so the placeholder is the same in either mode.
        if (ThemeManager.getInstance().isNightMode()) {
            defaultBitmap = DefaultBitmaps.getCachedDrawable(com.tencent.news.R.drawable.default_small_logo);
        } else {
            defaultBitmap = DefaultBitmaps.getCachedDrawable(com.tencent.news.R.drawable.default_small_logo);
        }
    }

    /**
     * Builds the comment text as an optional nickname prefix plus the cleaned content; for
     * example, with showNick true, nick "Ann" and content "hi", the view shows "Ann：hi".
     */
    private void bindComment(ViewHolder vh, MyMsgThumbupItem item) {
        String nickPrefix;
        if (!TextUtils.isEmpty(item.commentNick) && showNick) {
            nickPrefix = item.commentNick + "：";
        } else {
            nickPrefix = "";
        }
        // A null content becomes "" so the contains and replace calls below cannot fail and the
        // empty checks treat it as no text.
        if (item.commentContent == null) {
            item.commentContent = "";
        }
        // Only &lt; and &gt; are unescaped. The item is rewritten in place, so later binds of the
        // same item see the already processed text.
        if (item.commentContent.contains("&lt;")) {
            item.commentContent = item.commentContent.replace("&lt;", "<");
        }
        if (item.commentContent.contains("&gt;")) {
            item.commentContent = item.commentContent.replace("&gt;", ">");
        }
        // The normalized text is also written back into the item, like the unescaping above.
        item.commentContent = StringUtils.normalizeText(item.commentContent);
        // Hides the text only when the content is empty and the item either has no pictures or
        // showNick is off; for example, empty content with two pictures and showNick true still
        // shows the picture-count text.
        if (TextUtils.isEmpty(item.commentContent) && (!item.isHasPic() || !showNick)) {
            vh.detailComment.setVisibility(View.GONE);
        } else {
            String text = nickPrefix + item.commentContent;
            // 只有图片没有文字时显示图片数量
            if (item.isHasPic() && showNick && TextUtils.isEmpty(item.commentContent)) {
                text = nickPrefix + "发表了" + item.pic.size() + "张图片" + item.commentContent;
            }
            vh.detailComment.setText(text);
            vh.detailComment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        synchronized (lock) {
            return items != null ? items.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers of the BaseAdapter API get no item; getView reads rows through
        // getItemAt instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and this is the id handed to reportItemView.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItemAt returns null for a null or empty list or an out-of-range position, which leads
        // to the early return below.
        final MyMsgThumbupItem item = (MyMsgThumbupItem) getItemAt(position);
        // For a missing item the view is still reported with the given convertView, and the method
        // returns null instead of a row.
        if (item == null) {
            ClickReporter.getInstance().reportItemView(position, convertView, parent, getItemId(position));
            return null;
        }

        ViewHolder vh = null;
        // A recycled view must come from this adapter's layout, because its tag is read back as
        // the ViewHolder.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            int layout_id = getLayoutId();
            convertView = LayoutInflater.from(context).inflate(layout_id, null);
            vh = new ViewHolder();
            // Views are looked up and the holder is stored as the tag only when inflation produced
            // a view.
            if (convertView != null) {
                bindViews(vh, convertView);
                convertView.setTag(vh);
            }
        }

        // "article" matches in any letter case, "bsideArticle" only exactly; every other busstype,
        // null included, takes the comment branch.
        boolean isArticleType = ARTICLE_TYPE.equalsIgnoreCase(item.busstype)
                || BSIDE_ARTICLE_TYPE.equals(item.busstype);
        boolean isNight = ThemeManager.getInstance().isNightMode();
        if (isArticleType) {
            vh.detailArea.setVisibility(View.GONE);
            vh.articleLayout.setVisibility(View.VISIBLE);
            // The image counts as present only for a non-empty URL that is not "/0" and starts
            // with "http"; "/0" or a relative path hides the image and takes the no-image branch.
            boolean isImgPresent = !StringUtils.isEmpty(item.article_imgurl) && !"/0".equalsIgnoreCase(item.article_imgurl) && item.article_imgurl.startsWith("http");
            if (isImgPresent) {
                vh.articleImage.setUrl(item.article_imgurl, ImageType.SMALL_IMAGE, defaultBitmap, loadImage);
                vh.articleImage.setVisibility(View.VISIBLE);
                // With an image, the title shows only when showNick is on; otherwise the image
                // stands alone.
                if (showNick) {
                    bindArticle(vh, item);
                } else {
                    vh.articleTitle.setVisibility(View.GONE);
                }
            } else {
                // bindArticle runs right after this and sets the title text and visibility again
                // from article_title and showNick, so its result is what the row finally shows.
                if (!TextUtils.isEmpty(item.article_title) && BSIDE_ARTICLE_TYPE.equals(item.busstype)) {
                    vh.articleTitle.setText(item.article_title);
                    vh.articleTitle.setVisibility(View.VISIBLE);
                } else {
                    vh.articleTitle.setVisibility(View.GONE);
                }
                bindArticle(vh, item);
                vh.articleImage.setVisibility(View.GONE);
            }
            // A new listener is made on each bind so that it captures this row's final item rather
            // than whatever item the recycled view showed before.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String expId;
                    if (showNick) {
                        expId = "1";
                    } else {
                        expId = "";
                    }
                    // Opens the article by article_id with "my_msg" as the source and expId chosen
                    // from showNick.
                    ElraVelUtil.jumpToArticleDetail(context, item.article_id, null, false, null, expId, "", "my_msg");
                    BossReport.reportMsgUpItemClick(item);
                    ClickReporter.getInstance().reportClick(v);
                }
            };
            vh.rootView.setOnClickListener(onClickListener);
        } else {
            vh.detailArea.setVisibility(View.VISIBLE);
            vh.articleLayout.setVisibility(View.GONE);
            // For comments with pictures the first picture is shown, and the text appears beside
            // it only when showNick is on; without pictures, only the text is bound.
            if (item.isHasPic()) {
                bindFirstPic(item, vh.detailPic);
                vh.detailPic.setVisibility(View.VISIBLE);
                if (showNick) {
                    bindComment(vh, item);
                } else {
                    vh.detailComment.setVisibility(View.GONE);
                }
            } else {
                bindComment(vh, item);
                vh.detailPic.setVisibility(View.GONE);
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the reply screen for this item; the boolean arguments are passed
                    // through unchanged to CommentAdapterHelper.
                    CommentAdapterHelper.launchReplyActivity(context, item, null, false, true, false, false, false, true);
                    BossReport.reportMsgUpItemClick(item);
                    ClickReporter.getInstance().reportClick(v);
                }
            };
            vh.rootView.setOnClickListener(onClickListener);
        }


        // Shared by both branches: time, reply text and avatar strip are bound after the
        // branch-specific views.
        vh.commentTime.setText(StringUtils.formatPubTime(item.pub_time));

        bindReplyContent(vh.generateText, item, isNight);

        // May return early without rebuilding when the container's tag shows the same item is
        // already bound.
        bindUserList(vh.userList, item);

        // 如果子类需要自行bind自己的数据，请重载
        bindItem(vh, item);

        // Runs last so the unread background and text colors override whatever the bind steps left
        // on a recycled row.
        applyTheme(vh, item.unread);

        // 上报itemView
        ClickReporter.getInstance().reportItemView(position, convertView, parent, getItemId(position));
        return convertView;

    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without notifying; callers call notifyDataSetChanged to refresh
     * the list.
     */
    public void setItems(List<MyMsgThumbupItem> items) {
        synchronized (lock) {
            this.items = items;
        }
    }

    /**
     * Appends into the current list object, which is the list the caller first passed in; if none
     * is held, the given list is adopted as is, and a null argument with a held list makes addAll
     * throw.
     */
    public void addItems(List<MyMsgThumbupItem> items) {
        synchronized (lock) {
            if (this.items == null) {
                this.items = items;
            } else {
                this.items.addAll(items);
            }
        }
    }

    /**
     * With showNick the title gets a fixed tag, then the original author's nick plus "：" or a
     * single space; for example, origNick "Bo" and title "T" give "[动态]Bo：T", and no origNick
     * gives "[动态] T".
     */
    private void bindArticle(ViewHolder vh, MyMsgThumbupItem item) {
        if (!TextUtils.isEmpty(item.article_title)) {
            String tmpTitle = item.article_title;
            String title;
            if (showNick) {
                title = "[动态]";
                String origNick = !TextUtils.isEmpty(item.origNick) ? item.origNick + "：" : " ";
                title += origNick + tmpTitle;
            } else {
                title = tmpTitle;
            }
            vh.articleTitle.setText(title);
            vh.articleTitle.setVisibility(View.VISIBLE);
        } else {
            vh.articleTitle.setVisibility(View.GONE);
        }
    }

    // 如果子类需要，这个方法由子类实现
    // 目报是空实现
    public void bindItem(ViewHolder vh, MyMsgThumbupItem item) {

    }

    /**
     * Returns the live list, not a copy; the lock covers only the read of the field, not later use
     * of the list.
     */
    public List<MyMsgThumbupItem> getItems() {
        synchronized (lock) {
            return items;
        }
    }

    /**
     * Valid positions run from 0 to size minus 1; with three items, positions 3 and -1 both give
     * null.
     */
    private MyMsgThumbupItem getItemAt(int position) {
        synchronized (lock) {
            boolean invalid = items == null || items.size() == 0;
            boolean nullItem = items == null || (position < 0 || position > items.size() - 1);
            return invalid || nullItem ? null : (MyMsgThumbupItem) items.get(position);
        }
    }

    /**
     * 子类可重载
     */
    public void bindViews(ViewHolder vh, View convertView) {
        // Subclasses that override this must fill the same fields, because getView uses
        // detailArea, articleLayout, articleImage, articleTitle, detailPic, detailComment,
        // commentTime, generateText and rootView without null checks.
        if (vh != null && convertView != null) {
            vh.rootView = (ViewGroup) convertView.findViewById(com.tencent.news.R.id.root);
            vh.detailArea = (ViewGroup) convertView.findViewById(com.tencent.news.R.id.detail_area);
            vh.detailComment = (TextView) convertView.findViewById(com.tencent.news.R.id.detail_comment);
            vh.detailPic = (AsyncImageView) convertView.findViewById(com.tencent.news.R.id.detail_pic);
            vh.commentTime = (TextView) convertView.findViewById(com.tencent.news.R.id.comment_time);
            vh.commentPicMore = (ImageView) convertView.findViewById(com.tencent.news.R.id.comment_pic_more);
            vh.userList = (LinearLayout) convertView.findViewById(com.tencent.news.R.id.user_list);
            vh.generateText = (TextView) convertView.findViewById(com.tencent.news.R.id.tvGenerate);


            vh.articleLayout = (ViewGroup) convertView.findViewById(com.tencent.news.R.id.article_layout);
            vh.articleImage = (AsyncImageView) convertView.findViewById(com.tencent.news.R.id.article_image);
            vh.articleTitle = (TextView) convertView.findViewById(com.tencent.news.R.id.article_title);

            vh.divider = convertView.findViewById(com.tencent.news.R.id.divider);
        }
    }

    /**
     * Wraps the current list reference in a cache object and saves it while holding the lock, so
     * the list cannot be swapped during the save.
     */
    public void saveToCache() {
        synchronized (lock) {
            GetUpListCacheObject cache = new GetUpListCacheObject();
            cache.data = items;

            UpListCache.getInstance().save(cache);
        }
    }

    /**
     * Colors matches of the pattern "(赞了你)|(等.*人赞了你)" inside reply_content; the same color
     * resource is passed in night and day mode, and an empty reply hides the view.
     */
    public void bindReplyContent(TextView generateText, MyMsgThumbupItem item, boolean isNight) {
        if (!StringUtils.isEmpty(item.reply_content)) {
            String reply_content = item.reply_content;
            int color = context.getResources().getColor(R.color.text_color_666666);
            generateText.setText(StringUtils.highlightPattern(reply_content, "(赞了你)|(等.*人赞了你)", !isNight ? context.getResources().getColor(R.color.text_color_666666) : color, true));
            generateText.setVisibility(View.VISIBLE);
        } else {
            generateText.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞列表bind:
     * 分几种情况：
     * 1.没数据，或者为空,可以直接清除掉container，设为GONE
     * 2.container的tag与当前item一致且子view数量相同，就直接返回（认为已经加载了）
     * 3.超过了可容许范围：点赞数超过上限时最后一个位置显示"更多"
     */
    public void bindUserList(ViewGroup container, MyMsgThumbupItem item) {
        // Null guard: a null container or item leaves the views untouched.
        if (container == null || item == null) {
            // 这里也要检测
            return;
        }
        container.setVisibility(View.VISIBLE);

        // An empty or null user list clears the container and hides it; the old tag stays set on
        // it.
        if (item.userlist == null || item.userlist.size() == 0) {

            container.removeAllViews();

            container.setVisibility(View.GONE);
        } else {

            if (DeviceConfig.isDebugMode()) {
                trace("------item genTag:" + buildTag(item)
                        + "/container.getTag:"
                        + (container.getTag() == null ? "null" : container.getTag()));
            }

            // Rebuilding is skipped only when the tag matches and the child count equals the list
            // size; with three users bound before, the strip is reused, but with eight users only
            // five children exist, so such items are rebuilt on every bind.
            if (container.getTag() != null
                    && container.getTag().equals(buildTag(item))
                    && container.getChildCount() > 0
                    && container.getChildCount() == item.userlist.size()) {
                trace("      [cached!]" + (item.getArticleTitle() == null ? "" : item.getArticleTitle()));

                return;// 都一样那就滚吧
            }

            container.setVisibility(View.VISIBLE);

            container.removeAllViews();

            // The first four users always get avatars; the fifth slot is the "more" view when
            // upnum exceeds UPNUM_LIMIT, otherwise a fifth avatar, and the loop stops there. For
            // example, six users with upnum 12 give four avatars plus "more", and five users with
            // upnum 5 give five avatars.
            int counter = 0;
            for (MyMsgUserListItem u : item.userlist) {
                ++counter;
                if (counter < 5) {
                    container.addView(createUserView(u));
                } else {
                    if (item.upnum > UPNUM_LIMIT) {
                        container.addView(createMoreView(item, u));
                    } else {
                        container.addView(createUserView(u));
                    }
                    break;
                }
            }

            // The tag is set after the children are added, and the check above reads it on the
            // next bind.
            container.setTag(buildTag(item));
        }
    }

    /**
     * 生成容器的tag，用来判断容器是否已经绑定过该item
     */
    public String buildTag(MyMsgThumbupItem item) {
        // Joins pub_time, rootid, reply_id and rootid again into one key, so two items with equal
        // values share a tag; a null item gives "".
        return (item != null ? item.pub_time
                + item.rootid + item.reply_id + item.rootid : "");
    }

    /**
     * Inside a VIP wrapper the avatar gets plain RelativeLayout params, because the wrapper
     * already carries the size and right margin; on its own it gets LinearLayout params with
     * AVATAR_MARGIN on the right.
     */
    private AsyncImageBroderView createAvatar(final MyMsgUserListItem user, boolean isRelative) {
        AsyncImageBroderView avatar = new AsyncImageBroderView(context);

        if (!isRelative) {
            LinearLayout.LayoutParams current2 = new LinearLayout.LayoutParams(AVATAR_SIZE, AVATAR_SIZE);
            current2.rightMargin = AVATAR_MARGIN;
            avatar.setLayoutParams(current2);
        } else {
            avatar.setLayoutParams(new RelativeLayout.LayoutParams(AVATAR_SIZE, AVATAR_SIZE));
        }
        // Both theme branches pick the same head-icon drawable as the fallback image.
        avatar.setUrl(user.head_url, ImageType.SMALL_IMAGE, ThemeManager
                .getInstance().usesAlternateTheme() ? com.tencent.news.R.drawable.user_center_head_icon
                : com.tencent.news.R.drawable.user_center_head_icon);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user's guest page from uin, coral_uid, nick and head_url, then reports
                // the click with the user's VIP type.
                MediaDataHelper.openGuest(context, new GuestInfo(
                        user.uin, user.coral_uid, user.nick, user.head_url), "", "guest_comment", null);

                BossReport.reportMsgUpHeadClick(user.coral_uid, user.uin, user.vip_type);
                ClickReporter.getInstance().reportClick(view);
            }
        });
        return avatar;
    }

    /**
     * Returns a bare avatar when there is no VIP icon; otherwise it returns a wrapper holding the
     * avatar with a badge pinned to the bottom-right corner. A null user gives null.
     */
    public View createUserView(final MyMsgUserListItem user) {
        if (user == null) {
            return null;
        }

        // 是否有vip
        String vipIcon = user.vip_icon;
        String vipIconNight = user.vip_icon_night;
        // The default icon replaces the user's icons only when both the device debug mode and the
        // red-packet debug preference are on.
        if (DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug()) {
            vipIcon = VipIconBinder.getDefaultAvatarUrl();
            vipIconNight = vipIcon;
        }

        if (StringUtils.isBlank(vipIcon)) {
            return createAvatar(user, false);
        }

        RelativeLayout rlayout2Vip = new RelativeLayout(context);
        LinearLayout.LayoutParams current2 = new LinearLayout.LayoutParams(AVATAR_SIZE, AVATAR_SIZE);
        current2.rightMargin = AVATAR_MARGIN;
        rlayout2Vip.setLayoutParams(current2);

        rlayout2Vip.addView(createAvatar(user, true));

        AsyncImageView logoView = new AsyncImageView(context);
        int vipWidth = context.getResources().getDimensionPixelSize(com.tencent.news.R.dimen.vip_logo_size_small);
        RelativeLayout.LayoutParams logoViewParam2Vip = new RelativeLayout.LayoutParams(vipWidth, vipWidth);
        logoViewParam2Vip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        logoViewParam2Vip.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        logoView.setLayoutParams(logoViewParam2Vip);

        // The badge image loads only when VipIconBinder accepts vip_place; otherwise an empty
        // badge view is still added to the wrapper.
        if (VipIconBinder.isLeftPlace(user.vip_place)) {
            VipIconBinder.loadImageIfPresent(vipIcon, vipIconNight, logoView);
        }
        rlayout2Vip.addView(logoView);

        return rlayout2Vip;
    }

    /**
     * @return 新建一个控件
     */
    private RelativeLayout createMoreView(
            final MyMsgThumbupItem thumbup, final MyMsgUserListItem u) {

        // A centered wrapper holds an AVATAR_SIZE icon, so it lines up with the avatars in the
        // strip.
        RelativeLayout rlayout = new RelativeLayout(context);
        rlayout.setGravity(Gravity.CENTER);

        ImageView moreIcon = new ImageView(context);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(AVATAR_SIZE, AVATAR_SIZE);

        moreIcon.setLayoutParams(layoutParam);

        ThemeManager.getInstance().setImageDrawable(moreIcon.getContext(), moreIcon, com.tencent.news.R.drawable.thumbup_more);
        rlayout.addView(moreIcon);


        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full thumb-up list for this comment, with tipstype passed as a string
                // and the current showNick value.
                MyMsgThumbupListActivity.gotoThisActivity(context,
                        thumbup.commentid, thumbup.reply_id,
                        String.valueOf(thumbup.tipstype), showNick);

                ClickReporter.getInstance().reportClick(view);
            }
        });

        return rlayout;
    }

    /**
     * @param vh       传过来的view,必须是已经加载好的类型
     * @param isUnread
     */
    private void applyTheme(ViewHolder vh, boolean isUnread) {

        // A null holder leaves the row unchanged; the other fields are null-checked one by one,
        // except divider, which is handed straight to ThemeManager.
        if (vh == null) {
            return;
        }

        ThemeManager manager = ThemeManager.getInstance();
        boolean changeTheme = manager.usesAlternateTheme();
        if (vh.rootView != null) {
            // Unread rows get the unread background color (the same resource under either theme)
            // and read rows become transparent, so a recycled row does not keep a stale highlight.
            vh.rootView.setBackgroundColor(isUnread ?
                    (changeTheme ? context.getResources().getColor(com.tencent.news.R.color.msg_unread_bg)
                            : context.getResources().getColor(com.tencent.news.R.color.msg_unread_bg))
                    : Color.TRANSPARENT);
        }

        applyTextTheme(vh.generateText, changeTheme);
        if (vh.detailComment != null) {
            vh.detailComment.setTextColor(context.getResources().getColor(R.color.text_color_222222));
            View backgroundView = vh.detailComment;
            // With showNick the background goes on the whole detail area, otherwise only on the
            // comment text; the article title below follows the same rule.
            if (showNick) {
                if (vh.detailArea != null) {
                    backgroundView = vh.detailArea;
                }
            }

            applyBackground(backgroundView, changeTheme);

        }

        if (vh.articleTitle != null) {
            vh.articleTitle.setTextColor(context.getResources().getColor(R.color.text_color_222222));
            View backgroundView = vh.articleTitle;
            if (showNick) {
                if (vh.articleLayout != null) {
                    backgroundView = vh.articleLayout;
                }
            }

            applyBackground(backgroundView, changeTheme);
        }

        // The divider color is set through ThemeManager rather than directly.
        manager.setViewBackgroundColor(context, vh.divider, R.color.color_e3e3e3);
    }

    /**
     * 这个应该是文案类的应用
     */
    public void applyTextTheme(TextView view, boolean isNight) {
        // The same color resource is used whatever flag is passed.
        if (view != null) {
            view.setTextColor(isNight ? context.getResources().getColor(R.color.text_color_111111)
                    : context.getResources().getColor(R.color.text_color_111111));
        }
    }

    /**
     * The view must be non-null; both calls in applyTheme pass a view checked or picked from
     * non-null fields.
     */
    public void applyBackground(View view, boolean isNight) {
        if (isNight) {
            view.setBackgroundResource(com.tencent.news.R.drawable.bg_4_comment_msg_article_title);
        } else {
            view.setBackgroundResource(com.tencent.news.R.drawable.bg_4_comment_msg_article_title);
        }
    }

    /**
     * 显示一个图片集的大图浏览窗口
     */
    private void showCommentPics(Comment comment, final View view) {
        // Opens the full-screen gallery at the first image. The image list is built from every
        // picture with a non-empty original URL; comment type 5 uses the original URL as the
        // display URL instead of the regular one.
        if (comment == null) {
            return;
        }

        if (!comment.isHasPic()) {
            return;
        }

        final ArrayList<ImgTxtLiveImage> images
                = new ArrayList<>();
        for (int i = 0; i < comment.getPic().size(); i++) {
            CommentPicInfo pic = (CommentPicInfo) comment.getPic().get(i);
            if (pic != null && pic.getOrigUrl().length() > 0) {
                String imageUrl = pic.getUrl();
                if (comment.getCommentType() == 5) {
                    imageUrl = pic.getOrigUrl();
                }
                ImgTxtLiveImage imageInfo = new ImgTxtLiveImage("", imageUrl,
                        pic.getOrigUrl(), "", pic.getOrigWidth(), pic.getOrigHeight());
                images.add(imageInfo);
            }
        }
        // With no usable pictures nothing opens.
        if (images.size() == 0) {
            return;
        }
        final GalleryPhotoPositon position = new GalleryPhotoPositon();
        position.width = view.getWidth();
        position.height = view.getHeight();
        // getLocationOnScreen fills x at index 0 and y at index 1; with the view's size, these
        // give the gallery the start rectangle of the image.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        position.posX = location[0];
        position.posY = location[1];

        final String compressedUrl = (images.get(0)).getImgurl();
        // When the first display URL exists as a file, the gallery opens once ImageManager has the
        // bitmap, either right away if a bitmap is already returned or later in onResponse;
        // otherwise it opens at once with the compressed URL.
        if (ImageUtils2.fileExists(compressedUrl)) {
            ImageManager.ImageContainer imageContainerTmp = ImageManager
                    .getInstance().loadImage(compressedUrl, compressedUrl,
                            ImageType.SMALL_IMAGE, new ImageLoadListener() {
                                @Override
                                public void onReceiving(
                                        ImageManager.ImageContainer container,
                                        int totalSize, int receivedSize) {
                                }

                                @Override
                                public void onError(
                                        ImageManager.ImageContainer container) {
                                }

                                @Override
                                public void onResponse(
                                        ImageManager.ImageContainer container) {
                                    if (images != null && images.size() > 0) {
                                        startGalleryActivity(images, 0,
                                                position, compressedUrl);
                                    }
                                }
                            }, null);
            if (imageContainerTmp != null
                    && imageContainerTmp.getBitmap() != null
                    && images.size() > 0) {// 如果本地有图片直接开启预览界面
                startGalleryActivity(images, 0, position, compressedUrl);
            }
        } else {
            final String startUrl = images.get(0).getCompressUrl();
            if (images.size() > 0) {
                startGalleryActivity(images, 0, position, startUrl);
            }
        }
    }

    /**
     * Sets the URL only when the first picture has a non-empty URL; otherwise the view keeps
     * whatever image it already held.
     */
    private void bindFirstPic(Comment comment, AsyncImageView pic) {
        if (comment == null || pic == null) {
            return;
        }
        CommentPicInfo info = comment.getFirstPicInfo();
        if ((info != null) && (info.getUrl().length() >= 1)) {
            pic.setUrl(info.getUrl(), ImageType.SMALL_IMAGE, defaultBitmap, loadImage);
        }
    }

    /**
     * Puts the images, the start index, the on-screen position and the start URL into the extras
     * under fixed keys, and sets CLEAR_TOP so an existing gallery instance above in the task is
     * reused.
     */
    private void startGalleryActivity(ArrayList<ImgTxtLiveImage> images, int index, GalleryPhotoPositon position, String startUrl) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.context, GalleryPhotoUtil.getLivePreViewCommentClass());
        intent.putExtra("com.tencent.news.view_image", images);
        intent.putExtra("com.tencent.news.view_image_index", index);
        intent.putExtra("com.tencent.news.position_image", position);
        intent.putExtra("com.tencent.news.start_image_url", startUrl);
        this.context.startActivity(intent);
    }

    /**
     * Empty body, so trace calls do nothing, though their message strings are still built by the
     * callers.
     */
    private void trace(String msg) {

    }

    /**
     * The returned layout must contain every id that bindViews looks up.
     */
    public int getLayoutId() {
        return com.tencent.news.R.layout.my_msg_thumbup_item;
    }

    /**
     * Stored as the tag of each inflated row, so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public ViewGroup rootView;
        public AsyncImageView avatarView;
        public TextView generateText;
        public LinearLayout userList;
        public ViewGroup detailArea;
        public TextView detailComment;
        public AsyncImageView detailPic;
        public TextView commentTime;
        public ImageView commentPicMore;
        public ImageView moreIcon;

        public ViewGroup articleLayout;
        public AsyncImageView articleImage;
        public TextView articleTitle;

        public View divider;
    }
}
