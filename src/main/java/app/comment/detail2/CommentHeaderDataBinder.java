/*
 * Binds the header of a comment row from the last comment in a batch: avatar, nickname, crown,
 * like area, publish-error notice and body text. The views are looked up once in onViewBound and
 * then filled by bindData, so binding must come before any data. bindData runs super.bindData,
 * then bindComment, then setViewTag and finally bindColors. The parent container supplies touch
 * listeners, decode options and the reply item, and each use of it allows a null parent. An index
 * of 2 is the hot section, which changes the nickname source, the body's show-all mode and how the
 * like area is hidden.
 */
package app.comment.detail2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentContent;

import comment.constants.CommentCacheKeys;
import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import app.comment.image.CommentViewHelper;
import app.news.core.comment.list.helper.VipTypeHelper;
import app.comment.manager.CommentFacade;
import app.comment.model.CommentBatch;
import image.cache.DefaultBitmaps;
import app.list.item.VipIconBinder;
import app.prefs.AppPreferences;
import app.prefs.RedPacketPrefs;
import app.core.lib.util.DeviceConfig;
import app.util.ImageUtil;
import app.util.ViewUtils;

/**
 * 主评论View的DataBinder
 */
public class CommentHeaderDataBinder extends BaseItem {

    public final String tag = "CommentHeaderDataBinder";

    /**
     * Builds the default avatar set; showVipDesc keeps its false default.
     */
    public CommentHeaderDataBinder(Context context, int pageType, int pageArea) {
        super(context, pageType, pageArea);
        initDefaultAvatars();
    }

    /**
     * Java runs field initializers after super(...) and before this body, so the false initializer
     * on showVipDesc cannot overwrite the value assigned here.
     */
    public CommentHeaderDataBinder(Context context, int pageType, int pageArea, boolean showVipDesc) {
        super(context, pageType, pageArea);
        this.showVipDesc = showVipDesc;
        initDefaultAvatars();
    }

    /**
     * Returns this so it can be chained after construction; it only affects later bindVipDesc
     * calls.
     */
    public CommentHeaderDataBinder setShowVipDesc(boolean showVipDesc) {
        this.showVipDesc = showVipDesc;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_list_title;
    }

    @Override
    public void onViewBound() {
        // Every sub-view field is filled here, and bindData dereferences them without null checks,
        // so this must run before any binding.
        bindViews(view);
    }

    private void bindViews(View view) {
        // 标签
        tagsInfoLayout = (LinearLayout) view.findViewById(R.id.tags_info_layout);
        userIcon = (AsyncImageView) view.findViewById(R.id.comment_user_icon);
        userName = (TextView) view.findViewById(R.id.comment_user_name);
        authorTip = (AsyncImageView) view.findViewById(R.id.comment_user_author_tip);
        crownIcon = (AsyncImageView) view.findViewById(R.id.crown_icon);
        vipDesc = (TextView) view.findViewById(R.id.comment_vip_desc);
        upIconArea = (RelativeLayout) view.findViewById(R.id.up_icon_area);
        upNum = (TextView) view.findViewById(R.id.comment_up_num);
        upIcon = (ImageView) view.findViewById(R.id.up_icon);
        // 错误
        errorPublishedText = (TextView) view.findViewById(R.id.error_published);
        // 正文
        content = (CommentContent) view.findViewById(R.id.comment_text);
        // topic
        topicTitle = (TextView) view.findViewById(R.id.comment_topic_title);
        // Passes the bound root view to locate the tags-and-VIP container.
        initTagsArea(this.view);
    }

    public int itemIndex;
    public int dataType;
    /**
     * Four circle-cropped avatars, indexed 0 to 3 by bindUserIcon: +1 when sex is "1", +2 in the
     * alternate theme.
     */
    public Bitmap[] defaultAvatars = null;
    /**
     * dpToPx(0) gives 0, so bindContent passes no extra spacing unless a caller changes this
     * field.
     */
    public int spaceHeight = DeviceConfig.dpToPx(0);

    public LinearLayout tagsInfoLayout;
    public AsyncImageView userIcon;
    public AsyncImageView vipIcon;
    public TextView userName;
    public AsyncImageView authorTip;
    public AsyncImageView crownIcon;
    public TextView vipDesc;
    public TextView topicTitle;
    public RelativeLayout upIconArea;
    public TextView upNum;
    public ImageView upIcon;
    public TextView errorPublishedText;
    public CommentContent content;
    /**
     * Not looked up in bindViews; bindComment only touches it when it is non-null.
     */
    public TextView coralScoreView;

    public LinearLayout tagsAndVipArea;

    /**
     * When false, bindVipDesc hides the VIP description.
     */
    public boolean showVipDesc = false;

    public int errorPublished;

    /**
     * Forwarded to the body view at the end of bindContent.
     */
    public boolean videoDarkMode = false;

    public void setVideoDarkMode(boolean darkMode) {
        videoDarkMode = darkMode;
    }

    /**
     * A non-null array is kept, so repeated calls do no work.
     */
    private void initDefaultAvatars() {

        if (defaultAvatars != null) {
            return;
        }

        defaultAvatars = new Bitmap[4];

        // Every slot crops the same drawable, so the slot index only selects among separate Bitmap
        // objects.
        defaultAvatars[0] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
        defaultAvatars[1] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
        defaultAvatars[2] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
        defaultAvatars[3] = ImageUtil.cropCircle(DefaultBitmaps.getCachedDrawable(R.drawable.ic_head_defult_circle));
    }

    @Override
    public void bindData(CommentBatch batch, int position) {
        // bindComment fills the views from the last comment, then each sub-view is tagged with the
        // row position, then the name color is applied over the text that bindUserName set.
        super.bindData(batch, position);
        bindComment(batch, position);
        setViewTag(position);
        bindColors(batch);
    }

    /**
     * Null when no parent is attached; bindUpInfo passes this through to the like binding.
     */
    public Item getCurrentItem() {
        return parent == null ? null : parent.getReplyItem();
    }

    /**
     * Starts from the display nickname; in the hot section (index 2) a non-empty system-info nick
     * replaces it. A null comment yields an empty string.
     */
    private String getDisplayNick(Comment comment) {
        if (comment == null) {
            return "";
        }
        String displayNick = comment.getUserNickNameForShow();
        if (2 == index) {
            if (!TextUtils.isEmpty(comment.getSysInfoNick())) {
                displayNick = comment.getSysInfoNick();
            }
        }
        return displayNick;
    }

    private void bindComment(CommentBatch batch, int position) {

        // A null batch, or a batch with no last comment, returns at once and leaves the views
        // holding whatever an earlier binding put there.
        if (batch == null) {
            return;
        }

        Comment comment = CommentHelper.getLastComment(batch);
        if (comment == null) {
            return;
        }

        bindUserIcon(comment);

        bindCrown(comment);

        // Comments with attribute "w_tx" hide the like area instead of wiring it. In the hot
        // section only the container is hidden; elsewhere the count and icon are hidden as well.
        if ("w_tx".equals(comment.getCattr())) {
            updateTagsVisibility(false, 2 == index);
        } else {
            updateUpTouch(comment);
        }

        bindErrorPublished(comment);
        // Listeners are cleared first so a recycled row keeps none from an earlier binding; only
        // hot replies get the parent's listener on the name, icon and tag row.
        tagsInfoLayout.setOnTouchListener(null);
        userName.setOnTouchListener(null);
        userIcon.setOnTouchListener(null);
        if (parent != null && parent.isHotReply()) {
            tagsInfoLayout.setOnTouchListener(parent.getTouchListener());
            userName.setOnTouchListener(parent.getTouchListener());
            userIcon.setOnTouchListener(parent.getTouchListener());
        } else {

            tagsInfoLayout.setOnTouchListener(null);
            userName.setOnTouchListener(null);
            userIcon.setOnTouchListener(null);
        }

        bindUserName(userName, comment);
        bindContent(batch, position);
        if (coralScoreView != null) {
            // The heat text appears only in debug mode with the preference on and a score other
            // than "0"; for example, a score of "37" shows 评论热度：37.
            if (DeviceConfig.isDebugMode()
                    && AppPreferences.isShowCommentHeat()
                    && !comment.getCoralScore().equals("0")) {
                coralScoreView.setVisibility(View.VISIBLE);
                coralScoreView.setText(String.format("评论热度：%s", comment.getCoralScore()));
            } else {
                coralScoreView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null comment or a missing reply item gives false.
     */
    public boolean isAuthor(Comment comment) {
        if (comment == null) {
            return false;
        }
        if (parent == null || parent.getReplyItem() == null) {
            return false;
        }
        // First match: the article item's non-empty media id equals the comment's media id.
        if (!TextUtils.isEmpty(parent.getReplyItem().getMedia_id())
                && parent.getReplyItem().getMedia_id().equals(comment.getMediaID())) {
            return true;
        }
        // Second match: the comment's own non-empty article media id equals its media id.
        if (!TextUtils.isEmpty(comment.getArticle_media_id())
                && comment.getArticle_media_id().equals(comment.getMediaID())) {
            return true;
        }
        return false;
    }

    /**
     * Caches the container that holds the tags and the VIP description.
     */
    public void initTagsArea(View tagView) {
        tagsAndVipArea = (LinearLayout) tagView.findViewById(R.id.tags_and_vip_desc_area);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tagsAndVipArea.getLayoutParams();
    }

    public void bindUserName(TextView txtV, Comment comment) {
        if (txtV == null) {
            return;
        }

        // With a parent attached, the text width is capped by the value parent.getPageIndex()
        // returns.
        if (parent != null) {
            txtV.setMaxWidth(parent.getPageIndex());
        }

        // In debug mode with virtual tips on, a type-5 comment gets a "(v)" prefix before its
        // nickname; a null comment gets no prefix and an empty nickname.
        if (DeviceConfig.isDebugMode()
                && AppPreferences.isOpenVirtualTips()) {
            String virtualTips = "";

            if ((comment != null)
                    && comment.getCommentType() == 5) {
                virtualTips = "(v)";
            }
            txtV.setText(virtualTips + getDisplayNick(comment));
        } else {
            txtV.setText(getDisplayNick(comment));
        }
    }

    public void bindVipDesc(Comment comment) {
        if (vipDesc == null) {
            return;
        }

        // Hidden whenever showVipDesc is false; otherwise VipIconBinder.setTextOrHide handles the
        // comment's vip_desc.
        if (!showVipDesc) {
            vipDesc.setVisibility(View.GONE);
        } else {
            VipIconBinder.setTextOrHide(vipDesc, comment.vip_desc);
        }
    }

    public void bindContent(CommentBatch batch, int position) {
        if (batch == null) {
            return;
        }

        Comment comment = CommentHelper.getLastComment(batch);
        if (comment == null) {
            return;
        }
        // The hot section asks the body for its full text; other sections pass false.
        boolean isHot = (2 == index) ? true : false;
        if (isHot) {
            content.setShowAllTxt(true);
        } else {
            content.setShowAllTxt(false);
        }
        content.setSpaceHeight(spaceHeight);
        // The body receives the last comment, the whole batch array and the alternate-theme flag;
        // the final argument is always false here.
        content.setComments(comment, batch.getComments(), getStyle().usesAlternateTheme(),
                isHot, false);
        content.setVideoDarkMode(videoDarkMode);
    }

    public boolean isUpDownAllowed(Item item) {
        // A null item is not allowed; otherwise only forbidCommentUpDown equal to 0 allows it.
        return (item != null && item.forbidCommentUpDown == 0);
    }

    private void bindUpInfo(Comment comment) {
        // Count and icon state come from CommentViewHelper with the current index, item and style;
        // the item may be null.
        CommentViewHelper.bindLikeState(context, comment, upNum, upIcon, index, getCurrentItem(), getStyle());
    }

    private void updateTagsVisibility(boolean needShow, boolean isCattrTwTx) {
        // When isCattrTwTx is true, only the container is hidden and the count and icon keep their
        // earlier visibility; otherwise all three follow needShow.
        if (isCattrTwTx) {
            upIconArea.setVisibility(View.GONE);
        } else {
            if (!needShow) {
                upIconArea.setVisibility(View.GONE);
                upNum.setVisibility(View.GONE);
                upIcon.setVisibility(View.GONE);
            } else {
                upIconArea.setVisibility(View.VISIBLE);
                upNum.setVisibility(View.VISIBLE);
                upIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindErrorPublished(Comment comment) {
        if (comment == null) {
            return;
        }
        // The error text shows only for a type-5 comment whose status equals the error-publish
        // key.
        if ((comment.getCommentType() == 5)
                && (comment.getStatus().equals(CommentCacheKeys.ERROR_PUBLISH))) {
            // It stays hidden if the request id is non-empty and equals CommentFacade's cached
            // source.
            if (!TextUtils.isEmpty(comment.getRequestId())
                    && comment.getRequestId().equals(CommentFacade.getInstance().getCachedSource())) {
                errorPublishedText.setVisibility(View.GONE);
            } else {
                errorPublishedText.setVisibility(View.VISIBLE);
            }

        } else {
            errorPublishedText.setVisibility(View.GONE);
        }

    }

    private void updateUpTouch(Comment comment) {
        if (comment == null) {
            return;
        }
        // Type-5 comments get no listener on the like views and the area is hidden. Other comments
        // use the parent's listener, or none without a parent, and the area is shown. The like
        // state is bound in both cases, before visibility is set.
        if (5 != comment.getCommentType()) {
            if (parent != null) {
                upIcon.setOnTouchListener(parent.getTouchListener());
                upIconArea.setOnTouchListener(parent.getTouchListener());
            } else {
                upIcon.setOnTouchListener(null);
                upIconArea.setOnTouchListener(null);
            }
        } else {
            upIcon.setOnTouchListener(null);
            upIconArea.setOnTouchListener(null);
        }
        bindUpInfo(comment);
        if (5 == comment.getCommentType()) {
            upIconArea.setVisibility(View.GONE);
        } else {
            upIconArea.setVisibility(View.VISIBLE);
        }
    }

    private void bindUserIcon(Comment comment) {
        if (comment == null) {
            return;
        }

        // Example: sex "1" in the alternate theme gives 1 + 2 = 3; any other sex value in the
        // normal theme gives 0.
        int defaultPos = 0;
        String sex = comment.getSex();

        if ("1".equals(sex)) {
            defaultPos = 1;
        }

        if (getStyle().usesAlternateTheme()) {
            defaultPos += 2;
        }

        userIcon.setBatchResponse(true);
        userIcon.setDisableRequestLayout(true);
        // Parent decode options are applied only when a parent exists; setUrl below still passes
        // its own first-frame-only options.
        if (parent != null) {
            userIcon.setDecodeOption(parent.getImageDecodeOptions());
        }

        // 设置默认图片，展示评论时不会出现空白
        userIcon.setUrl(comment.getUserFaceIconUrl(), ImageType.LIST_ICON_IMAGE,
                defaultAvatars[defaultPos], ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());

        VipIconBinder.loadCommentVipIcon(comment, vipIcon);
    }

    /**
     * Stores the row position as an Integer tag on each listed header view; coralScoreView and
     * topicTitle are not tagged.
     */
    public void setViewTag(int roleIndex) {
        ViewUtils.setTag(tagsInfoLayout, Integer.valueOf(roleIndex));
        ViewUtils.setTag(userIcon, Integer.valueOf(roleIndex));
        ViewUtils.setTag(vipIcon, Integer.valueOf(roleIndex));
        ViewUtils.setTag(userName, Integer.valueOf(roleIndex));
        ViewUtils.setTag(authorTip, Integer.valueOf(roleIndex));
        ViewUtils.setTag(crownIcon, Integer.valueOf(roleIndex));
        ViewUtils.setTag(vipDesc, Integer.valueOf(roleIndex));
        ViewUtils.setTag(upIconArea, Integer.valueOf(roleIndex));
        ViewUtils.setTag(upNum, Integer.valueOf(roleIndex));
        ViewUtils.setTag(upIcon, Integer.valueOf(roleIndex));
        ViewUtils.setTag(errorPublishedText, Integer.valueOf(roleIndex));
        ViewUtils.setTag(content, Integer.valueOf(roleIndex));
    }

    /**
     * Order of precedence: the AI label in debug mode, then the author label, then a VIP icon when
     * VipIconBinder.isRightPlace accepts vip_place, otherwise the view is hidden.
     */
    public void bindAuthorTip(AsyncImageView authorView, Comment comment) {
        if (authorView == null || comment == null) {
            return;
        }
        boolean isAuthor = isAuthor(comment);
        boolean showAuthorTag = isAuthor;
        boolean showAirTag = DeviceConfig.isDebugMode() && comment.isSourceAI();
        boolean showRobotTag = comment.isXiaoBian();
        String vipTyp = VipTypeHelper.getStringByType(comment.getVip_type());
        boolean showDoubt = !isAuthor && "om_top".equals(comment.getCattr());
        boolean imitateDebug = DeviceConfig.isDebugMode() && RedPacketPrefs.isDebug();
        if (showAirTag) {
            authorView.setVisibility(View.VISIBLE);
            authorView.setImageDrawable(CommentViewHelper.createLandlordIcon(getStyle(), DeviceConfig.getStringRes(R.string.ai)));
        } else if (showAuthorTag) {
            authorView.setVisibility(View.VISIBLE);
            authorView.setImageDrawable(CommentViewHelper.createLandlordIcon(getStyle(), DeviceConfig.getStringRes(R.string.author)));
        } else if (VipIconBinder.isRightPlace(comment.vip_place)) {
            authorView.setVisibility(View.VISIBLE);
            VipIconBinder.setVipIcon(comment.vip_icon, comment.vip_icon_night, authorView);
        } else {
            authorView.setVisibility(View.GONE);
        }

        // Once past the null checks, the author result is written back to the comment even when
        // another label wins or the view is hidden.
        comment.setAuthor(isAuthor);
    }

    public void bindCrown(Comment comment) {
        if (crownIcon == null) {
            return;
        }

        // Shown only when the crown URL is longer than one character and the reply id is
        // non-empty; the image loads with no placeholder.
        if (comment.getUserCrownUrl().length() > 1
                && comment.getReplyId().length() > 0) {
            crownIcon.setVisibility(View.VISIBLE);
            crownIcon.setUrl(comment.getUserCrownUrl(), ImageType.SMALL_IMAGE, null);
        } else {
            crownIcon.setVisibility(View.GONE);
        }
    }

    public void setUserNameColor(TextView txtV, Comment comment) {
        if (txtV == null) {
            return;
        }

        // A color string longer than one character, such as "#FF6600", is parsed with
        // Color.parseColor. A null comment or a shorter string falls back to the theme's user-name
        // color.
        if ((comment != null) && (comment.getUserNameColor().length() > 1)) {
            txtV.setTextColor(Color.parseColor(comment.getUserNameColor()));
        } else {
            getStyle().setTextColor(context, txtV, R.color.comment_user_name_color);
        }

    }

    public void bindColors(CommentBatch batch) {

        // With no comments array, the theme's default name color is used.
        if (batch.getComments() != null) {
            Comment comment = CommentHelper.getLastComment(batch);
            setUserNameColor(userName, comment);
        } else {
            getStyle().setTextColor(context, userName, R.color.comment_user_name_color);
        }
    }

}
