/*
 * Static helpers for showing comments and keeping comment drafts. They decide whether a comment
 * belongs to the signed-in user or to the guest. They set visibility of the original-text, reply,
 * location and separator views from the comment type and page type. They also build the author
 * badge span and save, read and remove drafts in the "sp_draft" preferences, under keys built from
 * article and comment ids. Static fields hold shared state: the address length limit, three pixel
 * sizes loaded lazily with 0 meaning not yet loaded, and one TextPaint used to measure badge text.
 * The last group of methods only forwards to other helpers.
 */
package app.comment.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.news.R;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.CommentSectionTitleItem;
import com.tencent.news.model.pojo.Draft;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ReplyCommentList;
import com.tencent.news.model.pojo.UploadPicResult;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;

import app.comment.list.CommentListAdapter;
import app.comment.model.CommentBatch;
import app.gallery.GalleryPhotoUtil;
import app.article.meta.RemoteConfigHelper;
import app.media.player.AuthorBadgeSpan;
import app.prefs.AppPreferences;
import app.prefs.DraftPrefs;
import app.prefs.ForbiddenCommentNewsStore;
import app.prefs.MainAccountStore;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import comment.constants.CommentCacheKeys;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentViewHelper {
    /**
     * Maximum characters of address shown in a row, read from an integer resource when the class
     * loads. bindLocationInfo reloads it when it is 0, and a value of 0 or less turns truncation
     * off.
     */
    public static int commentAddressShowLength = Application.getInstance().getResources().getInteger(R.integer.comment_list_item_comment_address_show_length);

    /**
     * True only when remote config says the up action needs a login and no main-available user is
     * signed in; a signed-in main user never gets the prompt.
     */
    public static boolean shouldShowLoginForUp() {
        return RemoteConfigHelper.getInstance().getConfig().isCommentUpNeedLogin() && !isMainUserAvailable();
    }

    /**
     * A null user info counts as not available, so this does not throw before sign-in.
     */
    public static boolean isMainUserAvailable() {
        return UserInfoManager.getUserInfo() != null && UserInfoManager.getUserInfo().isMainAvailable();
    }

    /**
     * Tells whether the row after position belongs to the batch whose group id equals
     * conversationId. Any adapter other than CommentListAdapter gives false.
     */
    public static boolean isNextItemOfType(RecyclerViewAdapterEx adapter, int position, int conversationId) {
        if (!(adapter instanceof CommentListAdapter)) {
            return false;
        }

        // Valid positions run from 0 to dataCount - 2 so that position + 1 stays inside the data;
        // with 5 items, position 3 checks item 4 and position 4 returns false.
        if (position < 0 || position >= adapter.getDataCount() - 1) {
            return false;
        }

        CommentListAdapter commentAdapter = (CommentListAdapter) adapter;
        CommentBatch commentBatch = commentAdapter.findBatch(commentAdapter.getItem(position + 1));
        // An item with no batch gives false.
        return commentBatch != null && commentBatch.getGroupId() == conversationId;
    }

    /**
     * A null item is not counted as invalid; otherwise a deleted article or a comment id of "-1"
     * makes it invalid.
     */
    public static boolean isInvalidItem(Item item) {
        if (item == null) {
            return false;
        }
        return item.isDeleteArticle() || "-1".equals(item.getCommentid());
    }

    /**
     * Same tests as isInvalidItem plus a lookup of the item id in ForbiddenCommentNewsStore; a
     * null item again gives false.
     */
    public static boolean inValidArticle(Item item) {
        if (item == null) {
            return false;
        }
        return item.isDeleteArticle()
                || ForbiddenCommentNewsStore.isForbiddenCommentNews(item.getId())
                || "-1".equals(item.getCommentid());
    }

    /**
     * The article's comments are closed: deleted, in the forbidden-comment store, or without a
     * comment id.
     */
    public static boolean isInvalidArticle(Item item) {
        return inValidArticle(item);
    }

    /**
     * Compares only the first comment of each array, by comment id and reply id. A null or empty
     * array on either side gives false, so two empty arrays do not count as equal.
     */
    public static boolean isSameCommentHead(Comment[] c1, Comment[] c2) {
        if (c1 == null || c1.length <= 0 || c2 == null || c2.length <= 0) {
            return false;
        }
        return c1[0].getCommentID().equals(c2[0].getCommentID()) && c1[0].getReplyId().equals(c2[0].getReplyId());
    }

    /**
     * Resource string for a comment type, or an empty string when getStringResIdByType returns 0.
     */
    public static String getStringByType(int type) {
        int resId = getStringResIdByType(type);
        return resId != 0 ? Application.getInstance().getResources().getString(resId) : "";
    }

    /**
     * Only type 4 has a string; every other type maps to 0, which getStringByType reads as no
     * label.
     */
    public static int getStringResIdByType(int type) {
        if (4 == type) {
            return R.string.xiaobian;
        }
        return 0;
    }

    /**
     * Reads the pixel size once and keeps it in cachedDimen8. 0 is the not-loaded mark, so a
     * dimension that resolves to 0 px is read again on each call.
     */
    public static int getDimen8Px() {
        if (cachedDimen8 == 0) {
            cachedDimen8 = Application.getInstance().getResources().getDimensionPixelSize(com.tencent.R.dimen.D8);
        }
        return cachedDimen8;
    }

    /**
     * Same lazy cache as getDimen8Px, for the D12 size, kept in cachedDimen12.
     */
    public static int getDimen12Px() {
        if (cachedDimen12 == 0) {
            cachedDimen12 = Application.getInstance().getResources().getDimensionPixelSize(com.tencent.R.dimen.D12);
        }
        return cachedDimen12;
    }

    /**
     * Same lazy cache as getDimen8Px, for the D3 size, kept in cachedDimen3.
     */
    public static int getDimen3Px() {
        if (cachedDimen3 == 0) {
            cachedDimen3 = Application.getInstance().getResources().getDimensionPixelSize(com.tencent.R.dimen.D3);
        }
        return cachedDimen3;
    }


    /**
     * Default badge sizing: D8 as text size, D3 as padding on each side and D12 as height.
     */
    public static ImageSpan createAuthorSpan(ThemeManager themeService, CharSequence charSequence) {
        return createAuthorSpanWithSize(themeService, charSequence, getDimen8Px(), getDimen3Px(), getDimen12Px());
    }

    /**
     * Sizes the badge background to the measured text plus padding, then wraps it in an
     * AuthorBadgeSpan with the theme and the same text size.
     */
    public static ImageSpan createAuthorSpanWithSize(ThemeManager themeService, CharSequence charSequence, int textSizePx, int paddingPx, int heightPx) {
        boolean showRedForAuthor = themeService.usesAlternateTheme();
        // The shared textPaint takes this size before measuring, so the width fits text drawn at
        // textSizePx.
        textPaint.setTextSize(textSizePx);
        // Padding on both sides plus the rounded text width; with padding 3 and text measuring
        // 20.4 px this is 6 + 20 = 26.
        int width = paddingPx * 2 + Math.round(textPaint.measureText(charSequence.toString()));
        Drawable drawAuthor = Application.getInstance().getResources().getDrawable(R.drawable.shape_rectangle_comment_author_bg);
        // The bounds fix the badge at the computed width and heightPx.
        drawAuthor.setBounds(0, 0, width, heightPx);
        return new AuthorBadgeSpan(drawAuthor, 0, themeService, charSequence, textSizePx);
    }

    /**
     * One paint shared by every createAuthorSpanWithSize call and used only to measure badge text;
     * each call sets its text size first.
     */
    public static final TextPaint textPaint = new TextPaint();
    /**
     * Lazy pixel caches for getDimen8Px, getDimen3Px and getDimen12Px; 0 means not loaded yet.
     */
    public static int cachedDimen8 = 0;
    public static int cachedDimen3 = 0;
    public static int cachedDimen12 = 0;

    /**
     * True when the signed-in main user wrote the comment. Any of these gives false before
     * matching: a null comment or user, a user who is not main-available, or an isSupport value of
     * "1".
     */
    public static boolean isCommentOwner(Comment comment, UserInfo userInfo) {
        if (comment == null || userInfo == null || !userInfo.isMainAvailable() || comment.getIsSupport().equals("1")) {
            return false;
        }
        // Type 5 comments are matched first by uin or openid and then by coral uid; other types
        // are matched only by coral uid.
        if (comment.getCommentType() == 5) {
            if (isUserMatch(comment.getUin(), comment.getOpenid(), userInfo)) {
                return true;
            }
            if (isCoralUidMatch(comment.getCoral_uid(), userInfo)) {
                return true;
            }
        } else {
            if (isCoralUidMatch(comment.getCoral_uid(), userInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when the comment's userId equals the guest's user id. Two cases reach that compare: a
     * comment with a non-blank reply id, or one flagged isHasVritual. Both cases need a non-blank
     * userId.
     */
    public static boolean isGuestComment(Comment comment, GuestInfo guestInfo) {
        if (guestInfo != null && comment != null && !StringUtils.isBlank(comment.getReplyId()) && !StringUtils.isBlank(comment.userId)) {
            // The first case returns here even on a mismatch, so the virtual-flag case is not
            // tried for a comment that has a reply id.
            return comment.userId.equals(guestInfo.getUserId());
        }
        if (guestInfo != null && comment != null && comment.isHasVritual() && !StringUtils.isBlank(comment.userId)) {
            return comment.userId.equals(guestInfo.getUserId());
        }
        return false;
    }

    /**
     * Compares the id from UserInfoManager.getOpenidOrUin with the id on the comment.
     */
    public static boolean isUserMatch(String uin, String openid, UserInfo info) {
        // While the main account type is "WX" (any case) and isWeiXinLogout() is false, the
        // comment's openid is compared in place of its uin.
        if (MainAccountStore.getMainAccount().equalsIgnoreCase("WX") && !MainAccountStore.isWeiXinLogout()) {
            uin = openid;
        }

        String userInfo = UserInfoManager.getOpenidOrUin(info);
        // An empty id on either side never matches, so two empty values are not the same user.
        if (!TextUtils.isEmpty(userInfo) && !TextUtils.isEmpty(uin)) {
            if (userInfo.equals(uin)) {
                return true;
            }
        }
        return false;

    }

    /**
     * The comment's coral uid is compared with the coral uid of UserInfoManager.getGuestInfo(),
     * not with userInfo, which only has to be non-null. An empty coral uid or a missing guest info
     * gives false.
     */
    public static boolean isCoralUidMatch(String coral_uid, UserInfo userInfo) {
        if (!TextUtils.isEmpty(coral_uid) && userInfo != null) {
            GuestInfo guestInfo = UserInfoManager.getGuestInfo();
            if (guestInfo != null && coral_uid.equals(guestInfo.getCoral_uid())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Shows the original-text view and its line when the comment type is not 5 and pageType is 0,
     * 1, 3, 5, 6 or 8; otherwise both are gone. comment must be non-null; null views are skipped.
     */
    public static void setVisibilityByType(Comment comment, int pageType, TextView origTextOrigText, View origTextLine) {
        if (comment.getCommentType() != 5
                && (1 == pageType || pageType == 0 || 3 == pageType || 6 == pageType || 5 == pageType || 8 == pageType)) {
            if (origTextOrigText != null) {
                origTextOrigText.setVisibility(View.VISIBLE);
            }
            if (origTextLine != null) {
                origTextLine.setVisibility(View.VISIBLE);
            }
        } else {

            if (origTextOrigText != null) {
                origTextOrigText.setVisibility(View.GONE);
            }
            if (origTextLine != null) {
                origTextLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reply views are shown only when three things hold: the comment type is not 5, pageType is 1
     * to 6, and the comment has a non-empty root id and parent id that differ. Every other case
     * hides them; a null comment leaves them unchanged.
     */
    public static void setReplyVisibility(Comment comment, int pageType, TextView mReplyContentTextView, TextView mTextReplyContentTextView) {
        if (comment == null) {
            return;
        }

        if (comment.getCommentType() != 5 && ((1 == pageType) || (2 == pageType) || (3 == pageType) || (4 == pageType) || (5 == pageType) || (6 == pageType))) {
            // With root "a" and parent "a" the views are hidden; with root "a" and parent "b" they
            // are shown.
            if ((!TextUtils.isEmpty(comment.getRootId()) && !TextUtils.isEmpty(comment.getParentid()) && !comment.getRootId().equals(comment.getParentid()))) {

                if (mReplyContentTextView != null) {
                    mReplyContentTextView.setVisibility(View.VISIBLE);
                }
                if (mTextReplyContentTextView != null) {
                    mTextReplyContentTextView.setVisibility(View.VISIBLE);
                }

            } else {
                if (mReplyContentTextView != null) {
                    mReplyContentTextView.setVisibility(View.GONE);
                }
                if (mTextReplyContentTextView != null) {
                    mTextReplyContentTextView.setVisibility(View.GONE);
                }
            }
        } else {
            if (mReplyContentTextView != null) {
                mReplyContentTextView.setVisibility(View.GONE);
            }
            if (mTextReplyContentTextView != null) {
                mTextReplyContentTextView.setVisibility(View.GONE);
            }
        }
    }

    public static void bindLocationViews(Comment comment,
                                         TextView text,
                                         View split,
                                         TextView location,
                                         TextView source,
                                         View line) {
        // Passing type -1 means the address comes from the first location info and the type-2
        // rules in bindLocationInfo never apply.
        bindLocationInfo(comment, -1, text, split, location, source, line);

    }

    /**
     * Fills the location and source views and sets visibility of text, split and line. Returns
     * true when something besides the source is shown: the "newslocalte" comment type or a
     * non-empty address. A null comment, location, source or line returns false and touches no
     * view; text and split may be null.
     */
    public static boolean bindLocationInfo(Comment comment,
                                           int type,
                                           TextView text,
                                           View split,
                                           TextView location,
                                           TextView source,
                                           View line) {
        if (comment == null || location == null || source == null || line == null) {
            return false;
        }

        String address = "";
        // Type 2 ignores the first location info, so its address can only come from the
        // province-city fallback below.
        if (2 != type) {
            address = comment.getFirstLocationInfo().getAddress();
        }

        boolean shouldHide = true;
        // Only the "newslocalte" comment type shows text and split, and that alone makes the
        // method return true.
        if ("newslocalte".equals(comment.getComment_type())) {
            if (text != null) {
                text.setVisibility(View.VISIBLE);
            }
            if (split != null) {
                split.setVisibility(View.VISIBLE);
            }
            shouldHide = false;
        } else {
            if (text != null) {
                text.setVisibility(View.GONE);
            }
            if (split != null) {
                split.setVisibility(View.GONE);
            }
        }

        // With no address, the province-city is used, except that the literal compared here gives
        // an empty address. The location icon is removed and the view is made unclickable.
        if (TextUtils.isEmpty(address)) {
            if ("腾讯网友".equals(comment.getProvinceCity())) {
                address = "";
            } else {
                address = comment.getProvinceCity();
            }
            location.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, 0, 0);
            location.setClickable(false);
        } else {
            // A real address gets the location icon on the left and a clickable view.
            boolean isNightMode = ThemeManager.getInstance().isNightMode();
            location.setCompoundDrawablesWithIntrinsicBounds(isNightMode ? R.drawable.comment_icon_location : R.drawable.comment_icon_location, 0, 0, 0);
            location.setClickable(true);
        }

        // A 0 limit means the class-load read gave nothing, so the resource is read again through
        // the view's resources.
        if (commentAddressShowLength == 0) {
            commentAddressShowLength = location.getResources().getInteger(R.integer.comment_list_item_comment_address_show_length);
        }

        // Truncation runs only for a non-empty address and a positive limit.
        if (TextUtils.isEmpty(address) || commentAddressShowLength <= 0) {
            // set nothing
        } else {
            address = StringUtils.truncate(address, commentAddressShowLength);
        }

        location.setText(address);

        // The return value follows the address as set here; clearing the location text further
        // down does not change it.
        if (!TextUtils.isEmpty(address)) {
            shouldHide = false;
        }

        // Type 5 comments show a fixed status literal in place of a publish time; other types show
        // the formatted pub time.
        if (comment.getCommentType() == 5) {
            String status = comment.getStatus();
            if (status.equals(CommentCacheKeys.ERROR_PUBLISH)) {
                source.setText("已发送");
            } else {
                source.setText("已发送");
            }
        } else {
            source.setText(StringUtils.formatPubTime(comment.getPubTime()));
        }

        // Clears the location text for type 2 when issupport is "1", "2" or "5", and for any type
        // when issupport is "6".
        if ((2 == type && ("1".equals(comment.issupport) || "2".equals(comment.issupport) || "5".equals(comment.issupport)))
                || "6".equals(comment.issupport)) {
            location.setText("");
        }

        // The line between location and source shows only when both texts are non-empty, so this
        // check comes after every change to them.
        if (!TextUtils.isEmpty(location.getText()) && !TextUtils.isEmpty(source.getText())) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        return !shouldHide;
    }

    /**
     * Serializes the map with the full Gson, passing the full generic map type through TypeToken.
     * A null or empty map gives an empty string, not "{}".
     */
    public static String toPicJson(HashMap<String, UploadPicResult> urls4Show) {
        if (urls4Show == null || urls4Show.size() == 0) {
            return "";
        }
        return GsonProvider.getFullGson().toJson(urls4Show, new TypeToken<HashMap<String, UploadPicResult>>() {

        }.getType());

    }

    /**
     * Duration in seconds: MediaPlayer reports milliseconds, so 2500 ms gives 2.5. If setting the
     * source or preparing throws, the result is 0.
     */
    public static float getAudioDuration(String path) {
        MediaPlayer tPlayer = new MediaPlayer();
        float duration = 0;
        try {
            tPlayer.setDataSource(path);
            tPlayer.prepare();
            duration = tPlayer.getDuration();
        } catch (Exception e) {

        } finally {
            // Released in finally, so the player is freed whether preparing succeeded or threw.
            tPlayer.release();
        }

        return duration / 1000;
    }


    /**
     * Opens the gallery preview activity on the first image; a null context or a null or empty
     * list does nothing.
     */
    public static void openImageViewer(Context context, ArrayList<String> urls) {
        if (context == null || urls == null || urls.size() == 0) {
            return;
        }

        String firstUrl = urls.size() > 0 ? urls.get(0) : "";

        Intent intent = new Intent();
        ArrayList<ImgTxtLiveImage> listImages = new ArrayList<>();
        // Each URL becomes an ImgTxtLiveImage for the image extra; the raw URL list also goes in
        // the gif extra.
        for (String url : urls) {
            ImgTxtLiveImage oneImage = new ImgTxtLiveImage();
            oneImage.setImgurl(url);
            listImages.add(oneImage);
        }
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target already in the task is brought
        // to the top and the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.setClass(context, GalleryPhotoUtil.getLivePreViewCommentClass());
        intent.putExtra("com.tencent.news.view_image", listImages);
        // Index 0 together with the first URL opens the viewer on the first image.
        intent.putExtra("com.tencent.news.view_image_index", 0);
        intent.putExtra("com.tencent.news.start_image_url", firstUrl);
        intent.putExtra("com.tencent.news.view_gif_image", urls);
        context.startActivity(intent);

    }

    /**
     * Text the debug switch "comment suffix" appends to every comment, to check how long
     * comments lay out.
     */
    public static String getCommentSuffix() {
        return "\u3010\u8bc4\u8bba\u540e\u7f00\u6d4b\u8bd5\u3011";
    }

    /**
     * Gives an empty string unless the isShowVirtualTips preference is on; only then is the fixed
     * long message returned.
     */
    public static String getLongTestMessage() {
        if (!AppPreferences.isShowVirtualTips()) {
            return "";
        }
        return "\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg\u6211\u662f\u4e00\u6761\u957f\u957f\u7684msg";
    }

    /**
     * Builds a minimal Item from the article fields a comment carries: id, article type, title and
     * single image URL. A null comment gives null.
     */
    public static Item convertToItem(Comment mComment) {
        if (mComment == null) {
            return null;
        }
        Item mItem = new Item();
        mItem.id = mComment.article_id;
        mItem.articletype = mComment.articletype;
        mItem.title = mComment.article_title;
        mItem.setSingleImageUrl(mComment.article_imgurl);

        // For an item that reports isWeiBo(), a WeiboUserInfo holding the comment's origNick is
        // attached.
        if (mItem.isWeiBo()) {
            mItem.userInfo = new WeiboUserInfo();
            mItem.userInfo.nick = mComment.origNick;
        }
        return mItem;
    }

    /**
     * Scene types 1 and 4 give the trimmed address; type 2 and every other value give an empty
     * string.
     */
    public static String formatLocation(int commentSceneType, String location) {
        switch (commentSceneType) {
            case 1:
            case 4: {
                return StringUtils.trimAddress(location);
            }
            case 2: {
                return "";
            }
        }
        return "";
    }

    /**
     * Removes a draft from "sp_draft". Type 1 uses commentId as the key, type 2 uses commentId
     * followed by keywords, and other types do nothing.
     */
    public static void saveDraftToPrefs(int commentType, String commentId, String keywords) {
        if (commentType == 1) {
            DraftPrefs.removeFromPrefs(commentId, "sp_draft");
        } else if (2 == commentType) {
            DraftPrefs.removeFromPrefs(commentId + keywords, "sp_draft");
        }
    }

    /**
     * Stores a draft in "sp_draft" on the network thread pool, so the write may finish after this
     * method returns. Nothing is saved when text and photo path are empty and gif is null.
     */
    public static void saveDraft(final String sendRequestId,
                                 final int type,
                                 final String articleId,
                                 final String cmtId,
                                 final String text,
                                 final boolean hasPhoto,
                                 final String photoPath,
                                 final CommentGifItem gif) {
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(photoPath) && gif == null) {
            return;
        }
        TaskDispatcher.runOnNetworkPool(new NamedTask("CommentManager#saveDraft") {
            @Override
            public void run() {
                Draft draft = new Draft();
                // Without hasPhoto the photo path is cleared and the gif left unset, even if
                // photoPath or gif were passed.
                if (hasPhoto) {
                    draft.setPhotoPath(photoPath);
                    draft.gif = gif;
                } else {
                    draft.setPhotoPath("");
                }
                draft.setSendRequestID(sendRequestId);
                draft.setText(text);
                // Keys match getDraftKey: type 1 uses articleId, and type 2 joins articleId and
                // cmtId, so "100" and "7" give "1007". Any other type keeps only the text, under
                // the "suggest" key.
                if (type == 1) {
                    draft.setId(articleId);
                    DraftPrefs.saveDraft(draft, "sp_draft");
                } else if (type == 2) {
                    draft.setId(articleId + cmtId);
                    DraftPrefs.saveDraft(draft, "sp_draft");
                } else {
                    DraftPrefs.putStringToPrefs("suggest", text, "sp_draft");
                }
            }
        });
    }

    /**
     * Reads the stored string for the same keys saveDraft writes: articleId for type 1, articleId
     * + cmtId for type 2 and "suggest" otherwise. It returns the stored value, not the key.
     */
    public static String getDraftKey(int type, String articleId, String cmtId) {
        if (type == 1) {
            return DraftPrefs.getStringFromPrefs(articleId, "sp_draft");
        }

        if (type == 2) {
            return DraftPrefs.getStringFromPrefs(articleId + cmtId, "sp_draft");
        }

        return DraftPrefs.getStringFromPrefs("suggest", "sp_draft");
    }

    /**
     * Two comments are the same when both comment id and reply id match under
     * StringUtils.isSameString.
     */
    public static boolean isSameComment(@NonNull Comment comment1, @NonNull Comment comment2) {
        return StringUtils.isSameString(comment1.getCommentID(), comment2.getCommentID())
                && StringUtils.isSameString(comment1.getReplyId(), comment2.getReplyId());
    }

    /**
     * Turns a reply list into a CommentList with its next marker, replies and ret code. It adds
     * one "oriCmtList" section titled with the literal here, attaches the original comment and
     * sets cType "weibocomments". A null input gives null.
     */
    public static CommentList buildCommentList(ReplyCommentList commentList) {
        if (commentList == null) {
            return null;
        }
        Comment origComment = commentList.getOrigComment();
        CommentList comment = new CommentList();
        // The total is the original comment's reply count when there is one, else the list's own
        // total.
        comment.setCommentTotal(origComment != null ? origComment.getIntReply_num() : commentList.getCommentTotal());
        comment.setNext(commentList.getNext());
        comment.setNewList(commentList.getReplyArrayList());
        comment.setRet(commentList.getRet());
        comment.sortOrderItemList = new ArrayList();
        CommentSectionTitleItem orig = new CommentSectionTitleItem();
        orig.setName("oriCmtList");
        orig.setTitle("全部评论");
        comment.sortOrderItemList.add(orig);
        comment.setOrig(origComment);
        comment.setCType("weibocomments");
        return comment;
    }

    public static boolean isCurrentUser(Comment comment, GuestInfo guestInfo) {
        // Same result as isGuestComment.
        return isGuestComment(comment, guestInfo);
    }

    public static void bindAddressAndTime(Comment comment, TextView text, View split, TextView location, TextView source, View line) {
        // Same as bindLocationViews, with the return value of bindLocationInfo dropped.
        bindLocationViews(comment, text, split, location, source, line);
    }

    public static void bindDialogButton(Comment comment, int pageType, TextView mReplyContentTextView, TextView mTextReplyContentTextView) {
        // Same as setReplyVisibility.
        setReplyVisibility(comment, pageType, mReplyContentTextView, mTextReplyContentTextView);
    }

    /**
     * Shows the comment's like count and whether the user liked it.
     */
    public static void bindLikeState(Context context, Comment comment, TextView upText, View mainUp,
                                     int sourceType, Item item, ThemeManager theme) {
        CommentListHelper.bindLikeState(context, comment, upText, mainUp, sourceType, item, theme);
    }

    /**
     * The small tag shown after an author's name ("作者", "AI"...).
     */
    public static app.badge.BadgeDrawable createLandlordIcon(ThemeManager theme, String text) {
        return CommentListHelper.createLandlordIcon(theme, text);
    }

    public static void showQiehaoIcon(Comment info, com.tencent.news.job.image.AsyncImageView img) {
        app.list.item.DefaultIconProvider.loadCommentVipIcon(info, img);
    }

    public static boolean shouldShowVipIcon(String place) {
        return app.list.item.DefaultIconProvider.shouldShowVipIcon(place);
    }

    public static void setVipIcon(String iconUrl, String iconUrlNight, com.tencent.news.job.image.AsyncImageView target) {
        app.list.item.DefaultIconProvider.setVipIcon(iconUrl, iconUrlNight, target);
    }

    public static void setVipDesc(TextView target, String desc) {
        app.list.item.DefaultIconProvider.setVipDesc(target, desc);
    }
}
